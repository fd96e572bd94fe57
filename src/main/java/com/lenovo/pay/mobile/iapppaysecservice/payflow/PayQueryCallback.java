/*
 * Interprets each order-status response while a payment result is polled, and decides whether to
 * poll again, finish, or ask the user. It shares the controller's handler, remainingQueries
 * counter and queryIntervalMillis: each retry decrements the counter and posts message 2 after the
 * interval, which QueryHandler turns into the next query with this same callback. When the counter
 * reaches zero a timeout dialog or toast replaces further polling. Success ends through the
 * cashier and failures through tips dialogs, and payType chooses which statistics codes are
 * logged.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageConfirmDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.TimeoutChecker;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.OrderStatusResponse;
import com.lenovo.stats.StatisticsLogger;

import java.util.Date;

/** 支付结果查询 */
final class PayQueryCallback extends ProgressCallback {
	final PayQueryController controller;
	final TimeoutChecker timeoutChecker;
	/**
	 * Order being polled; it is also copied into the static lastOrderId when pay type 16 gives up.
	 */
	final String orderId;
	/**
	 * Selects statistics codes: 4 and 5, 2 and 11, and 8 each map to their own group, other values
	 * log nothing, and 16 swaps the timeout dialog for a toast.
	 */
	final int payType;

	PayQueryCallback(PayQueryController controller, Activity activity, String message, String orderId, int payType) {
		super(activity, message);
		this.controller = controller;
		this.timeoutChecker = null;
		this.orderId = orderId;
		this.payType = payType;
	}

	@Override
	public void onPostExecute(BaseResponse res) {
		Logger.debug("pay response = " + res.toString());
		Logger.debug("pay response.getRetCode() = " + res.getRetCode());
		// Return code 0 means the query itself succeeded and the body is an OrderStatusResponse;
		// the cast below relies on that.
		if (res.getRetCode() == 0) {
			OrderStatusResponse response = (OrderStatusResponse) res;
			int status = response.orderStatus;
			Logger.info("PayActivity", "queryPayResult()", "query pay result: " + status
					+ "(0:success  1:fail 99:Continue)");
			// Status 0 is treated as not settled yet: it either polls again after the interval or,
			// once retries are spent, asks the user.
			if (status == 0) {
				if (timeoutChecker != null) {
					controller.endDate = new Date();
					Logger.debug("startDate2" + String.valueOf(controller.startDate));
					// With a checker set, the time since startDate is checked and startDate moves
					// forward, so each check measures from the previous response; result 1 stops
					// polling.
					int timeStatus = timeoutChecker.check(controller.startDate, controller.endDate);
					controller.startDate = controller.endDate;
					if (1 == timeStatus) {
						controller.handler.removeMessages(2);
						// cancelled is static, so QueryHandler skips every later message 2 for all
						// controllers, not only this one.
						controller.cancelled = true;
						dismissPD();
						ResourceStrings.init(controller.activity);
						String tips = ResourceStrings.getString("outtimes_4_pay", new Object[0]);
						new MessageTipsDialog(controller.activity).setMessage(tips).setCancelable(false)
								.setCanceledOnTouchOutside(false)
								.setOnSureEvent(new PayFailedConfirmListener(this)).show();
						return;
					}
				}
				// Example with maxQueryTimes 3: the first query plus three delayed retries run,
				// and the fourth pending answer finds the counter at 0 and falls to the branch
				// below.
				if (controller.remainingQueries > 0) {
					controller.remainingQueries--;
					// try again later
					controller.handler.sendEmptyMessageDelayed(2,
							controller.queryIntervalMillis);
				} else {
					// Pay type 16 closes the progress, shows a toast and stores orderId in the static
					// lastOrderId instead of asking the user.
					if (payType == 16) {
						dismissPD();
						Toast.makeText(controller.activity, "支付失败", Toast.LENGTH_SHORT).show();
						PayQueryController.lastOrderId = orderId;
					} else {
						// The progress is not dismissed here; this dialog's two listeners take
						// over the flow.
						MessageConfirmDialog dialog = new MessageConfirmDialog(controller.activity);
						ResourceStrings.init(controller.activity);
						dialog.setMessage(ResourceStrings.getString("pay_query_payresult_time_out", new Object[0]))
								.setCancelable(false).setCanceledOnTouchOutside(false)
								.setOnLeftEvent(new LogAndRetryClickListener(this))
								.setOnRightEvent(new LogAndDismissClickListener(this)).show();
					}

				}
			} else if (status == 1) { // success
				// Status 1 closes the progress, logs result code "0" for the pay type, copies the
				// returned amount into the shared user balance and tells the cashier the payment
				// succeeded.
				dismissPD();
				if (payType == 4 || payType == 5) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1514,
							"0");
				} else if (payType == 2 || payType == 11) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1608,
							"0");
				} else if (payType == 8) {
					StatisticsLogger.getInstance(controller.activity).logWithCode(1708, "0");
				}
				UserInfoManager.getInstance().balance = response.amount;
				controller.cashier.paySucc();

			} else if (status == 317) {
				//error 317
				String tips = response.getErrorMsg();
				// Status 317 shows the server's error text without closing the progress;
				// BalanceUpdateClickListener receives the whole response to act on.
				new MessageTipsDialog(controller.activity).setMessage(tips).setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setOnSureEvent(new BalanceUpdateClickListener(this, response)).show();
			} else { // fail
				dismissPD();
				String failReason = response.getErrorMsg();
				// retCode is 0 inside this branch, so the listener receives 0 together with the
				// failing status.
				int retCode = response.getRetCode();
				new MessageTipsDialog(controller.activity).setMessage(failReason).setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setOnSureEvent(new LogCodeClickListener(this, retCode, status)).show();
			}
		} else if (res.getRetCode() == 331) {
			// Return codes 331 and 333 show the server message without closing the progress, each
			// with its own sure-button listener.
			new MessageTipsDialog(controller.activity).setMessage(res.message).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new PayFailClickListener(this)).show();
		} else if (res.getRetCode() == 333) {
			new MessageTipsDialog(controller.activity).setMessage(res.message).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new PayFailDismissClickListener(this)).show();
		} else if (res.getRetCode() == -2 || res.getRetCode() == -1 || res.getRetCode() == -99) {
			// retry on these codes while attempts remain
			if (controller.remainingQueries > 0) {
				controller.remainingQueries--;
				// try again later
				controller.handler.sendEmptyMessageDelayed(2,
						controller.queryIntervalMillis);
				// A statistics event is logged for each transient retry as well, not only for
				// final results.
				if (payType == 4 || payType == 5) {
					StatisticsLogger.getInstance(controller.activity).log(
							1515);
				} else if (payType == 2 || payType == 11) {
					StatisticsLogger.getInstance(controller.activity).log(
							1609);
				} else if (payType == 8) {
					StatisticsLogger.getInstance(controller.activity).log(1709);
				}
			} else {
				// Spent retries for transient codes show the same timeout message as the pending
				// case, but with different button listeners.
				MessageConfirmDialog dialog = new MessageConfirmDialog(controller.activity);
				ResourceStrings.init(controller.activity);
				dialog.setMessage(ResourceStrings.getString("pay_query_payresult_time_out", new Object[0])).setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.setOnLeftEvent(new LogAndRetryDismissClickListener(this))
						.setOnRightEvent(new LogAndResetClickListener(this)).show();

			}
		} else {
			// Any other return code is logged as text, so -5 is logged as "-5".
			if (payType == 4 || payType == 5) {
				StatisticsLogger.getInstance(controller.activity).logWithCode(
						1514, "" + res.getRetCode());
			} else if (payType == 2 || payType == 11) {
				StatisticsLogger.getInstance(controller.activity).logWithCode(
						1608, "" + res.getRetCode());
			} else if (payType == 8) {
				StatisticsLogger.getInstance(controller.activity).logWithCode(
						1708, "" + res.getRetCode());
			}
			// An empty server message is replaced on the response itself with the network-error
			// string, so the dialog has text to show.
			if (TextUtils.isEmpty(res.message)) {
				ResourceStrings.init(controller.activity);
				res.message = ResourceStrings.getString("pay_network_unconnent", new Object[0]);
			}
			new MessageTipsDialog(controller.activity).setMessage(res.message).setCancelable(false)
					.setCanceledOnTouchOutside(false)
					.setOnSureEvent(new ResetDialogClickListener(this)).show();

		}
	}

}
