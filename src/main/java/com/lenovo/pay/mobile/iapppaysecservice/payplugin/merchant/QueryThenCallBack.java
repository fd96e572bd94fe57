/*
 * Runs after a recharge card charge finishes. It logs a "recharge_query" analytics event when
 * PayHubActivity.STATE is 10000, then passes the response code saved from the plugin broadcast to
 * the outer handler's merchantCallBack.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import com.lenovo.analytics.Analytics;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;

final class QueryThenCallBack
    implements ICallBack
{
    public final void onCallBack()
    {
        if(PayHubActivity.STATE == 10000)
            Analytics.trackEvent("recharge_query", null, 0);
        receiver.getOuterHandler().merchantCallBack.callBack(respCode);
    }

    QueryThenCallBack(MerchantHandler.PayecoBroadcastReceiver receiver, String respCode)
    {
        this.receiver = receiver;
        this.respCode = respCode;
    }

    final MerchantHandler.PayecoBroadcastReceiver receiver;
    final String respCode;
}
