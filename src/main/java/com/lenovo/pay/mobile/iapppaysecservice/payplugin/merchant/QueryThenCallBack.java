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

    QueryThenCallBack(MerchantHandler.PayecoBroadcastReceiver payecobroadcastreceiver, String s)
    {
        super();
        receiver = payecobroadcastreceiver;
        respCode = s;
    }

    final MerchantHandler.PayecoBroadcastReceiver receiver;
    final String respCode;
}
