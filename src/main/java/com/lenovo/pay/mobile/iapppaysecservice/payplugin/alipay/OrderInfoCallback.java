/*
 * Receives the order response from the server and starts the Alipay payment for AlipayPayment. It
 * stores the returned transaction id on the owner, then builds and signs the order string. When
 * payAccount is 1 it hands the string to MspPayer through owner.mHandler. Otherwise it builds a
 * signed WAP gateway request from the response's request token and opens it in a WapPayDialog
 * wired to owner.wapPayCallback. Any exception in these steps records the transaction id in
 * PayQueryController.lastOrderId and shows a failure toast.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.AlipayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.AlipayParamBuilder;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.PayOrderResponse;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

//获取下单信息接口返回时调用此方法
final class OrderInfoCallback implements PayCallback {
    final AlipayPayment owner;

    OrderInfoCallback(AlipayPayment alipayPayment) {
        owner = alipayPayment;
    }

    public final void onResponse(Object result) {
        // The cast and the transId read sit outside the try, so a null or differently typed
        // response throws to the caller instead of reaching the toast.
        PayOrderResponse alipayResponse = (PayOrderResponse) result;
        owner.payTransID = alipayResponse.transId;

        Logger.debug("handler()-------------------- ");
        Logger.debug("RetCode " + alipayResponse.retCode);

        try {
            owner.closeProgress();
            // The transaction id is placed on productDetail before the order string is built and
            // signed.
            owner.productDetail.transId = owner.payTransID;
            String orderInfo = owner.getOrderInfo();
            String signType = owner.getSignType();
            String sign = owner.sign(signType, orderInfo);
            // The single-argument URLEncoder.encode uses the platform default charset; the encoded
            // signature is quoted and followed by the sign type string.
            sign = URLEncoder.encode(sign);
            orderInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&" + owner.getSignType();
            Logger.debug("info:" + orderInfo);
            //普通客户端支付
            if (owner.payAccount == 1) {
                // The new MspPayer is kept on the owner, and PayResultHandler calls
                // owner.msp.handleError when parsing a result fails.
                owner.msp = new MspPayer();
                owner.msp.pay(orderInfo, owner.mHandler, owner.activity.mActivity);
                return;
            }

            String requestToken = alipayResponse.requestToken;

            // These are static AlipayConfig fields, so the values set here replace earlier ones
            // for every user of AlipayConfig; partner and secId are read back just below.
            AlipayConfig.partner = PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().partner;
            AlipayConfig.sellerId = PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().sellerId;
            AlipayConfig.privateKey = PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().privateKey;
            AlipayConfig.key = PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().key;
            AlipayConfig.secId = PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().secId;

            /*
            * 拼接请求URL
            * */
            String partner = AlipayConfig.partner;
            String in_charset = AlipayConfig.inputCharset;
            String request_data = "<auth_and_execute_req><request_token>" + requestToken + "</request_token></auth_and_execute_req>";

            Map sPara = new HashMap();

            sPara.put("service", "alipay.wap.auth.authAndExecute");
            sPara.put("partner", partner);
            sPara.put("_input_charset", in_charset);
            sPara.put("sec_id", AlipayConfig.secId);
            sPara.put("format", "xml");
            sPara.put("v", "2.0");
            sPara.put("req_data", request_data);

            AlipayParamBuilder paramBuilder = new AlipayParamBuilder();
            String signedUrl = paramBuilder.buildSignedQuery("http://wappaygw.alipay.com/service/rest.htm?", sPara);

            //webview支付
            owner.closeProgress();
            owner.webViewDialog = new WapPayDialog(owner.activity.mActivity,
                    signedUrl);
            owner.webViewDialog
                    .setListener(owner.wapPayCallback);
            // The result URL becomes the prefix that WapPayWebViewClient watches for to end the
            // WAP flow.
            owner.webViewDialog.setUrl(
                    PayConfigManager.getInstance(owner.activity.mActivity).getAlipayParams().resultUrl);
            owner.webViewDialog.show();
        } catch (Exception exception) {
            PayQueryController.lastOrderId = owner.payTransID;
            owner.closeProgress();
            ResourceStrings.getInstance(owner.activity.mActivity);
            Toast.makeText(
                    owner.activity.mActivity,
                    ResourceStrings
                            .getString("pay_remote_call_failed", new Object[0]),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
