/*
 * The constructor stores the order and the cashier and binds the host Activity into the cashier.
 * handler() then builds a PayRequestData and starts CashierPayer with an OrderInfoCallback on this
 * object. The package-private fields, mHandler and the WAP listener are shared with those helper
 * classes. getOrderInfo, getSignType and sign supply the parts of the signed string for the
 * client.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CashierPayer;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.AlipayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.RsaSigner;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;

/**
 * Alipay charge or payment: orders on the pay server, then pays through the Alipay client
 * (pay type 1) or the Alipay WAP page. Callers override onAfterHandler: (null, null) when the
 * money arrived, otherwise a code ("9999" cancelled or failed, "99998" WAP failure) and the id.
 */
public class AlipayPayment {
    PayCashier activity;
    String payTransID;
    AlipayOrder productDetail;
    int payAccount;
    MspPayer msp;
    Handler mHandler = new PayResultHandler(this);
    WapPayDialog webViewDialog;
    WapPayDialog.WapPayListener wapPayCallback = new WapPayListenerImpl(this);
    boolean isCharge;
    private final int amount;
    private final String orderId;
    private final int payType;

    public AlipayPayment(Activity act, PayCashier cashier, AlipayOrder order, boolean isCharge,
            int amount, String orderId, Object extra, int payType) {
        activity = cashier;
        // This overwrites the cashier's mActivity, which handler, getOrderInfo and sign all read
        // later.
        activity.mActivity = act;
        productDetail = order;
        this.isCharge = isCharge;
        this.amount = amount;
        this.orderId = orderId;
        this.payType = payType;
        // Pay type 1 gives payAccount 1; every other type gives 2.
        payAccount = payType == 1 ? 1 : 2;
    }

    public void handler() {
        PayRequestData request = new PayRequestData();
        request.amount = amount;
        // amount and totalAmount carry the same value, so the request covers the whole sum at
        // once.
        request.totalAmount = amount;
        request.orderId = orderId;
        request.subject = productDetail.subject;
        request.payType = payType;
        new CashierPayer().payHandling(activity, activity.mActivity, request, new OrderInfoCallback(this));
    }

    /**
     * Does nothing here; a subclass must override it to learn the outcome.
     */
    public void onAfterHandler(String code, String transId) {
    }

    void closeProgress() {
        // Does nothing when the cashier has no dialog or the dialog is already hidden.
        if (activity.mProgressDialog != null && activity.mProgressDialog.isShowing()) {
            activity.mProgressDialog.dismiss();
        }
    }

    /** The order for the Alipay client, in its key="value" form. */
    String getOrderInfo() {
        // The Alipay settings are read afresh from the stored config on every call.
        PayConfigManager.AlipayParams params = PayConfigManager.getInstance(activity.mActivity).getAlipayParams();
        // Example: partner P, seller S, transId T, subject A, body B and fee 1.00 give
        // partner="P"&seller="S"&out_trade_no="T"&subject="A"&body="B"&total_fee="1.00".
        return "partner=\"" + params.partner + "\"&seller=\"" + params.sellerId
                + "\"&out_trade_no=\"" + productDetail.transId + "\"&subject=\"" + productDetail.subject
                + "\"&body=\"" + productDetail.body + "\"&total_fee=\"" + productDetail.getFee() + "\"";
    }

    String getSignType() {
        return "sign_type=\"RSA\"";
    }

    String sign(String signType, String content) {
        // signType is not used; the content goes to RsaSigner.rsaSign with the private key from
        // the config and AlipayConfig.charset.
        return RsaSigner.rsaSign(content,
                PayConfigManager.getInstance(activity.mActivity).getAlipayParams().privateKey, AlipayConfig.charset);
    }
}
