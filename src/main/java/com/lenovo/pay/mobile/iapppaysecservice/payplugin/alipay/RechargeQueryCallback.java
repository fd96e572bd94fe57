/*
 * Completes a charge started by PayResultHandler: once CardCharger calls back, it logs a
 * "recharge_query" event only when PayHubActivity.STATE is 10000, then always ends the payment
 * through owner.onAfterHandler(null, null).
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.lenovo.analytics.Analytics;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;

final class RechargeQueryCallback implements ICallBack {
    final PayResultHandler handler;

    RechargeQueryCallback(PayResultHandler payResultHandler) {
        handler = payResultHandler;
    }

    public final void onCallBack() {
        if (PayHubActivity.STATE == 10000) {
            Analytics.trackEvent("recharge_query", null, 0);
        }
        handler.owner.onAfterHandler(null, null);
    }
}
