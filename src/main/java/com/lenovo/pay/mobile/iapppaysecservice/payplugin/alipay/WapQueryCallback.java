/*
 * Completes a WAP charge started by WapPayListenerImpl: after CardCharger calls back, it logs a
 * "recharge_query" event only when PayHubActivity.STATE is 10000, then always ends the payment
 * with owner.onAfterHandler(null, null).
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.analytics.Analytics;

final class WapQueryCallback implements ICallBack {
    final WapPayListenerImpl listener;

    WapQueryCallback(WapPayListenerImpl wapPayListenerImpl) {
        listener = wapPayListenerImpl;
    }

    public final void onCallBack() {
        if (PayHubActivity.STATE == 10000) {
            Analytics.trackEvent("recharge_query", null, 0);
        }

        listener.owner.onAfterHandler(null, null);
    }
}
