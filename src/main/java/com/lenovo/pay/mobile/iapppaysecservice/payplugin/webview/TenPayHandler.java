/*
 * Drives one Tenpay payment for a PayCashier. handler() either asks for the Tenpay service to be
 * installed or places the order through CashierPayer; TenPayResultCallback then stores the order
 * id in payTransID and calls callTenPayPlugin with the token. The token goes either to a web
 * dialog, whose events reach TenPayWebViewCallback, or to TenpayServiceHelper.pay, whose result
 * arrives as MSG_PAY_RESULT in TenPayMessageHandler. Those classes read activity, request,
 * payTransID and webViewDialog directly.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CashierPayer;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.stats.StatisticsLogger;
import com.tenpay.android.service.TenpayServiceHelper;

import java.util.HashMap;

public class TenPayHandler {
    public TenPayHandler(Activity activity ,PayCashier callback, PayRequestData requestData) {
        this.activity = callback;
        this.request = requestData;
        // mActivity must be set on the callback before the helper below is built from it.
        this.activity.mActivity=activity;
        tenpayHelper = new TenpayServiceHelper(this.activity.mActivity);
    }
    public TenPayHandler( PayCashier callback, PayRequestData requestData) {
        this.activity = callback;
        this.request = requestData;
        // Relies on callback.mActivity having been set already.
        tenpayHelper = new TenpayServiceHelper(this.activity.mActivity);
    }
    /**
     * Field initializers run before either constructor body; this Handler binds to the
     * constructing thread's looper, so the object must be built on a thread with a Looper.
     */
    protected Handler mHandler = new TenPayMessageHandler(this);
    PayCashier activity;
    TenpayServiceHelper tenpayHelper;
    PayRequestData request;
    String payTransID;
	static final int MSG_PAY_RESULT = 100;
	TenPayWebDialog webViewDialog;
	TenPayWebDialog.WebDialogCallback wapPayCallback = new TenPayWebViewCallback(this);

	final void callTenPayPlugin(String tokenId) {
		Logger.info("TenPayHandler", "callTenPayPlugin()", "call TenPay Plugin");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token_id", tokenId);
		String tenPayBargainorId = PayConfigManager.get(activity.mActivity).getBargainorId();
		Logger.debug("tenPayBargainorId: " + tenPayBargainorId);
		// Without a bargainor id nothing is sent; ResourceStrings is initialized so the localized
		// error text can be looked up.
		if ( TextUtils.isEmpty(tenPayBargainorId) ) {
			ResourceStrings.init(activity.mActivity);
			showErrorDialog(ResourceStrings.getString("pay_tenpay_err_data", new Object[0]));
		} else {
			params.put("bargainor_id", tenPayBargainorId);
			params.put("caller", activity.mActivity.getPackageName());
			// pay type 21 goes through the Tenpay WAP page instead of the service plugin
			if(request.payType==21){
				webViewDialog = new TenPayWebDialog(activity.mActivity,
						"https://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id="+tokenId);
                // The callback is set before show so a back press can report the close through
                // onClose.
                webViewDialog.setCallback(wapPayCallback);
				String payWebUrl = PayConfigManager.get(activity.mActivity).getWapPayUrl();
				webViewDialog.setUrl(payWebUrl);
				webViewDialog.show();
			}else{
				tenpayHelper.pay(params, mHandler, MSG_PAY_RESULT);
			}
		}
	}
	final void showErrorDialog(String errMsg) {
		MessageTipsDialog dialog = new MessageTipsDialog(activity.mActivity);
		dialog.setMessage(errMsg)
		.setCancelable(false)
		.setCanceledOnTouchOutside(false)
		.show();
	}
    private void tenPayOrder(){
    	new CashierPayer().payHandling(activity, activity.mActivity, request, new TenPayResultCallback(this));
    }
    public void handler() {
        // Only pay type 9 needs the installed service. When the install flag is still set from an
        // earlier call, event 2102 is logged once and the flag cleared.
        if (tenpayHelper.isTenpayServiceInstalled() || request.payType != 9) {
            if (activity.istriggerInstallTenPay) {
                activity.istriggerInstallTenPay = false;
                StatisticsLogger.getInstance(activity.mActivity).logEvent(2102, "9");
            }
            tenPayOrder();
        } else {
			activity.istriggerInstallTenPay = true;
            StatisticsLogger.getInstance(activity.mActivity).logEvent(2101, "9");
			tenpayHelper.installTenpayService();
		}
    }
	/**
	 * Has no body here; the flows call it with "9999" and payTransID on failure or close, and with
	 * nulls after a charge callback.
	 */
	public void onAfterHandler(String statusCode, String payID) {
    }
}
