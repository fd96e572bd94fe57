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
    public final void onResponse(Object obj)
    {
        Logger.debug((new StringBuilder()).append("---").append("\u6613\u8054").append("---").toString());
        Logger.debug((new StringBuilder()).append("---").append("resp RetCode ").append("---").append(((PayOrderResponse)obj).retCode).toString());
        if(((PayOrderResponse)obj).getResultCode() == 0)
        {
            handler.transId = ((PayOrderResponse)obj).transId;
            String payMessage = ((PayOrderResponse)obj).payInfo;
            handler.parsePayInfo(payMessage);
            Intent intent = new Intent(handler.cashier.mActivity, PayecoPluginLoadingActivity.class);
            if(handler.upPay != null)
            {
                Logger.info((new StringBuilder("upPay.getMerchantName():")).append(handler.upPay.getMerchantName()).toString());
                Logger.info((new StringBuilder("upPay.getSign():")).append(handler.upPay.getSign()).toString());
                String loadUpPay = XmlTool.objectToXml(handler.upPay);
                Logger.info((new StringBuilder("\u8c03\u7528\u63d2\u4ef6\u62a5\u6587\uff1a")).append(loadUpPay).toString());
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
