/*
 * Callback for the order request sent by MerchantHandler's constructor. It acts only on a result
 * code of 0: it stores the response's transId on the handler and parses its payInfo into the
 * handler's upPay. It then turns that object into XML and passes it under "upPay.Req" to the
 * plugin's loading activity, started from the cashier's activity. Any other code is only logged.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.merchant;

import android.content.Intent;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayOrderResponse;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.payeco.android.plugin.http.parse.XmlTool;

final class MerchantResponseHandler implements PayCallback
{
    public final void onResponse(Object result)
    {
        PayOrderResponse response = (PayOrderResponse) result;
        Logger.debug("---\u6613\u8054---");
        Logger.debug("---resp RetCode ---" + response.retCode);
        if(response.getResultCode() == 0)
        {
            // transId is stored before parsing because the broadcast receiver later uses it for
            // the card charge and as lastOrderId.
            handler.transId = response.transId;
            String payMessage = response.payInfo;
            handler.parsePayInfo(payMessage);
            Intent intent = new Intent(handler.cashier.mActivity, PayecoPluginLoadingActivity.class);
            if(handler.upPay != null)
            {
                Logger.info("upPay.getMerchantName():" + handler.upPay.getMerchantName());
                Logger.info("upPay.getSign():" + handler.upPay.getSign());
                // The plugin takes the request as XML, and its result comes back through the
                // broadcast action set in parsePayInfo.
                String loadUpPay = XmlTool.objectToXml(handler.upPay);
                Logger.info("\u8c03\u7528\u63d2\u4ef6\u62a5\u6587\uff1a" + loadUpPay);
                intent.putExtra("upPay.Req", loadUpPay);
                handler.cashier.mActivity.startActivity(intent);
            } else
            {
                Toast.makeText(handler.cashier.mActivity, "\u8bf7\u91cd\u65b0\u83b7\u53d6\u8ba2\u5355", Toast.LENGTH_LONG).show();
            }
        }
    }

    MerchantResponseHandler(MerchantHandler merchantHandler)
    {
        handler = merchantHandler;
    }

    final MerchantHandler handler;
}
