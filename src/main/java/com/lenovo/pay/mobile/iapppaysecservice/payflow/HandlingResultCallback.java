/*
 * Progress callback for a handling payment request. After the base post-execute step it may record
 * the request amount, then routes by return code. Code 0 goes to the caller's PayCallback, -99
 * shows a fixed message whose confirm calls payFail, and 220 shows a finished message whose
 * confirm calls paySucc. Any other code is logged and shown with a no-op confirm.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.stats.StatisticsLogger;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;

final class HandlingResultCallback extends ProgressCallback {

	final CashierPayer payer;
	final PayRequestData request;
	final PayCallback callback;
	/**
	 * Two Activity parameters are accepted: the first goes only to the base constructor, while
	 * this one is used for dialogs, resource strings and statistics.
	 */
	final Activity activity;
	final PayCashier cashier;

	HandlingResultCallback(CashierPayer payer, Activity activity,
			String title, PayRequestData payRequest, PayCallback callBack,
			Activity act, PayCashier payCashier) {
		super(activity, title);
		this.payer = payer;
		this.request = payRequest;
		this.callback = callBack;
		this.activity = act;
		this.cashier = payCashier;
	}

	@Override
	public final void onPostExecute(BaseResponse result) {
		// The base class runs before lastAmount is updated and before any dialog is shown.
		super.onPostExecute(result);
		// lastAmount follows request.amount whenever errorMsg is empty, whatever the return code.
		if (TextUtils.isEmpty(request.errorMsg)) {
			CashierPayer.lastAmount = request.amount;
		}
		if (result.getRetCode() == 0) {
			callback.onResponse(result);
			return;
		}

		if (result.getRetCode() == -99) {

			MessageTipsDialog dialog = new MessageTipsDialog(activity)
					.setMessage("系统忙,请稍后再试!").setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new HandlingPayFailOnSureListener(this));
			dialog.show();

			return;

		}
		if (result.getRetCode() == 220) {
			// An empty server message falls back to the localized pay_finished string, which is
			// also written back into the result.
			if (TextUtils.isEmpty(result.message)) {
				ResourceStrings.init(activity);
				result.message = ResourceStrings.getString("pay_finished");
			}
			MessageTipsDialog dialog = new MessageTipsDialog(activity)
					.setMessage(result.message).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new HandlingPaySuccOnSureListener(this));
			dialog.show();

			return;
		}
		// Any other code, for example 500, that arrives with no message shows the
		// pay_network_unconnent string.
		if (TextUtils.isEmpty(result.message)) {
			ResourceStrings.init(activity);
			result.message = ResourceStrings
					.getString("pay_network_unconnent");
		}
		// The tag is "7#" followed by the code, so code 105 logs "7#105" under event 1104.
		StatisticsLogger.getInstance(activity).log(1104,
				new StringBuilder().append("7#").append(result.getRetCode()).toString());
		MessageTipsDialog dialog = new MessageTipsDialog(activity)
				.setMessage(result.message).setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setOnSureEvent(new HandlingNoopOnSureListener(this));
		dialog.show();

	}
}
