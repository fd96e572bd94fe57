/*
 * Progress callback for an order payment request. It logs the response, may record the request
 * amount in CashierPayer.lastAmount, then routes by return code. Code 0 goes to the caller's
 * PayCallback, and 220 shows a finished message whose confirm reports success. Any other code
 * shows its message with a confirm that only calls dismissPD.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.protocol.request.OrderRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;

final class OrderResultCallback extends ProgressCallback {

	final CashierPayer payer;
	final OrderRequestData request;
	final PayCallback callback;
	final Activity activity;
	final PayCashier cashier;

	OrderResultCallback(CashierPayer payer, Activity activity,
			String title, OrderRequestData request, PayCallback callBack,
			Activity act, PayCashier payCashier) {
		super(activity, title);
		this.payer = payer;
		this.request = request;
		this.callback = callBack;
		this.activity = act;
		this.cashier = payCashier;
	}

	@Override
	public final void onPostExecute(BaseResponse result) {
		Logger.log("order  response = " + result.toString());
		Logger.log("order  response.getRetCode() = " + result.getRetCode());
		// lastAmount is updated before the return code is checked, so it changes even when the order
		// fails.
		if (TextUtils.isEmpty(request.errorMsg)) {
			CashierPayer.lastAmount = request.amount;
		}
		if (result.getRetCode() == 0) {
			// The base onPostExecute runs only for code 0. The 220 path and the error path never
			// call it.
			super.onPostExecute(result);
			callback.onResponse(result);
			return;
		}
		if (result.getRetCode() == 220) {
			// An empty message on 220 is replaced by the localized pay_finished string and stored
			// back on the result.
			if (TextUtils.isEmpty(result.message)) {
				ResourceStrings.init(activity);
				result.message = ResourceStrings.getString("pay_finished");
			}
			MessageTipsDialog dialog = new MessageTipsDialog(activity)
					.setMessage(result.message).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new OrderPaySuccOnSureListener(this));
			dialog.show();

			return;
		}
		// Unlike the handling flow, nothing is logged to statistics here and there is no -99 case,
		// so -99 also falls back to pay_network_unconnent when its message is empty.
		if (TextUtils.isEmpty(result.message)) {
			ResourceStrings.init(activity);
			result.message = ResourceStrings
					.getString("pay_network_unconnent");
		}
		// Confirming only dismisses, so the cashier is told neither payFail nor paySucc.
		MessageTipsDialog dialog = new MessageTipsDialog(activity)
				.setMessage(result.message).setCancelable(false)
				.setCanceledOnTouchOutside(false)
				.setOnSureEvent(new OrderDismissOnSureListener(this));
		dialog.show();
	}
}
