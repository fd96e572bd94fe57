/*
 * Completion callback that TenPayMessageHandler gives to CardCharger: it tracks a "recharge_query"
 * event when PayHubActivity.STATE is 10000, then calls the handler's onAfterHandler with a null
 * status and id.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.stats.Analytics;

final class TenPayMessageCallback implements ICallBack {
    TenPayMessageCallback(TenPayMessageHandler msgHandler) {
        messageHandler = msgHandler;
    }

    @Override
    public final void onCallBack() {
        if (PayHubActivity.STATE == 10000) {
            Analytics.trackEvent("recharge_query", null, 0);
        }
        messageHandler.tenPayHandler.onAfterHandler(null, null);
    }

    final TenPayMessageHandler messageHandler;
}
