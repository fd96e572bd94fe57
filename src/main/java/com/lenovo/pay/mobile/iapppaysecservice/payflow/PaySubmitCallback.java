/*
 * Interprets each response while a card charge is polled through CardCharger, sharing its handler,
 * remainingTimes, delayMillis and config. Retryable return codes and the pending status 0
 * decrement remainingTimes and post message 1 after delayMillis. When the count is spent, a
 * two-button dialog lets the user restart polling or stop waiting. Status 1 updates the balance,
 * tracks an analytics event and fires the caller's ICallBack; other failures close the progress
 * and show a toast or tips dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.PayHubActivity;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeoutChecker;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.OrderStatusResponse;
import com.lenovo.stats.Analytics;
import com.lenovo.stats.StatisticsLogger;

import java.util.Date;

final class PaySubmitCallback  extends ProgressCallback {
	final CardCharger controller;
	final TimeoutChecker timeoutChecker;
	/**
	 * Selects the statistics codes logged on retries, failures and dialog clicks: 4 and 5, 2 and
	 * 11, and 8 each have their own group, and other values log nothing.
	 */
	final int payType;
	/**
	 * Invoked only after status 1 confirms the charge.
	 */
	final ICallBack callback;
	
	PaySubmitCallback(CardCharger controller,Activity activity, String message,ICallBack callback,int payType) {
		super(activity, message);
		this.controller = controller;
		this.callback = callback;
		timeoutChecker = null;
		this.payType = payType;
	}
	
	@Override
	public void onPostExecute(BaseResponse response) {
		if (response == null || response.getRetCode() != 0) {
			// Code 332 carries an OrderStatusResponse whose error text is shown; PayFailListener
			// then closes the progress and reports the failure to the cashier.
			if(response.getRetCode()== 332)
			{
				String tips = ((OrderStatusResponse)response).getErrorMsg();
				new MessageTipsDialog(controller.activity).setMessage(tips).setCancelable(false).setCanceledOnTouchOutside(false)
				.setOnSureEvent(new PayFailListener(PaySubmitCallback.this)).show();
				
			}
			else
			{
				 if(response.getRetCode()==-2||response.getRetCode()==-1||response.getRetCode()==-99)// retry on these codes while attempts remain
				{
					Double r = Double.parseDouble(controller.config.getString("yingyongdou_rate", "10"));
					// This is the same countdown as status 0 below: with remainingTimes 2, two
					// more delayed queries run before the dialog appears.
					if (controller.remainingTimes > 0) {
						controller.remainingTimes--;
						controller.handler.sendEmptyMessageDelayed(1, controller.delayMillis);
						if (payType == 4 || payType == 5) {
							StatisticsLogger.getInstance(controller.activity).log(1515);
						} else if (payType == 2 || payType == 11) {
							StatisticsLogger.getInstance(controller.activity).log(1609);
						} else if (payType == 8) {
							StatisticsLogger.getInstance(controller.activity).log(1709);
						}
					} else 
					{
						// Both button labels come from resources; PayNowListener restarts polling
						// and WaitQueryListener only closes the progress.
						MessageConfirmDialog dialog = new MessageConfirmDialog(controller.activity);
						ResourceStrings.init(controller.activity);
						dialog = dialog.setMessage(ResourceStrings.getString("pay_card_charge_no_status", new Object[0])).setCancelable(false).setCanceledOnTouchOutside(false);
						ResourceStrings.init(controller.activity);
						dialog = dialog.setOnLeftEvent(ResourceStrings.getString("pay_btn_now", new Object[0]), new PayNowListener(PaySubmitCallback.this));
						ResourceStrings.init(controller.activity);
						dialog.setOnRightEvent(ResourceStrings.getString("pay_wait_query", new Object[0]), new WaitQueryListener(PaySubmitCallback.this))
						.show();

					}
				}
				else
				{
				Double.parseDouble(controller.config.getString("yingyongdou_rate", "10"));
				// Any other non-zero code is logged as text, the progress closes, and a toast
				// shows the server message or, if that is empty, the network-error string.
				if (payType == 4 || payType == 5) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1514, ""+response.getRetCode());
				}else if (payType == 2 || payType == 11) {
				StatisticsLogger.getInstance(controller.activity).logWithCode(1608, ""+response.getRetCode());
				}else if (payType == 8) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1708, ""+response.getRetCode());
				} 
				dismissPD();
				if (TextUtils.isEmpty(response.getMessage())) {
				    ResourceStrings.init(controller.activity);
				    Toast.makeText(controller.activity,
				            ResourceStrings.getString("pay_network_unconnent", new Object[0]),
				            Toast.LENGTH_SHORT).show();
				} else {
				    Toast.makeText(controller.activity, response.getMessage(), Toast.LENGTH_SHORT).show();
				}
				}
			}
		} else {
			// Return code 0 means the body is an OrderStatusResponse; the cast relies on it.
			OrderStatusResponse res = (OrderStatusResponse) response;
			int status = res.orderStatus;
			if (status == 0) {
				
				// With a checker set, result 1 from the elapsed-time check stops the charge:
				// pending message 1 is removed and the task is cancelled before the tips dialog
				// appears.
				if (timeoutChecker != null) {
					controller.endDate = new Date();
					Logger.debug("startDate2"+String.valueOf(controller.startDate));
					int timeStatus = timeoutChecker.check(controller.startDate,controller.endDate);
					controller.startDate = controller.endDate;
					if (1 == timeStatus) {
					    dismissPD();
					    controller.handler.removeMessages(1);
					    controller.cancelTask(controller);
					    ResourceStrings.init(controller.activity);
					    String info = ResourceStrings.getString("outtimes_4_charge", new Object[0]);
						new MessageTipsDialog(controller.activity).setMessage(info).setCancelable(false).setCanceledOnTouchOutside(false)
								.setOnSureEvent(new OuttimesSureListener(this)).show();
						return;
					}
				}
				if (controller.remainingTimes > 0) {
					controller.remainingTimes--;
					controller.handler.sendEmptyMessageDelayed(1, controller.delayMillis);

				} else {
					// Here the button labels are literals passed directly; ContinueQueryListener
					// restarts polling and QueryLaterListener closes the progress.
					MessageConfirmDialog dialog = new MessageConfirmDialog(controller.activity).setCancelable(false);
					ResourceStrings.init(controller.activity);
					dialog.setMessage(ResourceStrings.getString("pay_card_charge_no_status", new Object[0])).setCanceledOnTouchOutside(false)
							.setOnLeftEvent("\u7ee7\u7eed\u67e5\u8be2", new ContinueQueryListener(this))
							.setOnRightEvent("\u7a0d\u540e\u67e5\u8be2", new QueryLaterListener(this)).show();
				}

			} else if (status == 1) {
				dismissPD();
				UserInfoManager.getInstance().setBalance(res.amount);

				// The configured rate is truncated to an int, so "10" gives 10 and "7.9" gives 7;
				// a non-numeric value throws NumberFormatException before the callback runs.
				int rate = (int) Double.parseDouble(controller.config.getString("yingyongdou_rate", "10"));
				Analytics.track("1001", ""+PayHubActivity.poundage, String.valueOf(rate), ""+PayRecord.code);
				// The caller learns of success only here, after the progress is closed and the
				// balance is updated.
				callback.onCallBack();
				
			} else {
				// retCode is 0 in this branch, so every failing status is logged with code "0"
				// while the toast shows the status error text.
				if (payType == 4 || payType == 5) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1514, ""+response.getRetCode());
				}else if (payType == 2 || payType == 11) {
				StatisticsLogger.getInstance(controller.activity).logWithCode(1608, ""+response.getRetCode());
				}else if (payType == 8) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1708, ""+response.getRetCode());
				} 
				dismissPD();
				Toast.makeText(controller.activity, res.getErrorMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}

}
