/*
 * Starts and paces the polling of an order's payment result. The constructor reads the query
 * interval and retry count from preferences. queryPayResult either hands off straight to the
 * cashier or prepares a request and a PayQueryCallback and posts message 2, which QueryHandler
 * turns into a query. The callback then decrements remainingQueries and reposts message 2 until it
 * gets a final answer or the count runs out.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayPrefHelper;
import com.lenovo.pay.mobile.protocol.request.OrderQueryRequest;

import java.util.Date;

public final class PayQueryController {
	PayCashier cashier;
	public PayQueryController(PayCashier cashier) {
		this.cashier = cashier;
		activity = cashier.mActivity;
		config = new PayPrefHelper(activity);
		int wait = 3;
		try {
			// The interval is read in seconds: "5" gives queryIntervalMillis 5000, while an
			// unparsable value keeps 3 and gives 3000.
			wait = Integer.parseInt(config.getString("query_pertime_period", "5"));
		} catch (Exception e) {
			Logger.debug("delayMillions" + e.toString());
		}
		queryIntervalMillis = wait * 1000;
		int times = 3;
		try {
			times = Integer.parseInt(config.getString("query_max_times", "3"));
		} catch (Exception e) {
			// keep the default of 3
		}
		maxQueryTimes = times;
		remainingQueries = maxQueryTimes;

	}

	/**
	 * Field initializers run before the constructor body, so the handler exists once construction
	 * ends; it binds to the Looper of the constructing thread.
	 */
	Handler handler = new QueryHandler(this);
	
	

	Activity activity;
	int maxQueryTimes;
	int remainingQueries;
	int queryIntervalMillis;
	ProgressCallback queryTask;
	OrderQueryRequest queryRequest;
	Date startDate;
	Date endDate;
	/**
	 * Static and shared by all controllers; while it is true, QueryHandler drops message 2.
	 */
	public static boolean cancelled = false;
	private PayPrefHelper config;
	public static int retryDelay;
	public static String productId = "";
	public static int payState;
	public static String lastOrderId="";
	public static String lastMessage = "";
	public static boolean pendingPayFlag = false;

	public final void queryPayResult(int payType, String orderId) {
		Logger.info("PayActivity", "queryPayResult()", "start query payResult");
		// 首先判断支付类型是否是同步或者异步

		boolean isSyncResp = false;

		// Only a sync flag of 1 leads to polling; any other value reports request success to the
		// cashier without querying.
		isSyncResp = cashier.mPricingMessageResponse.syncFlag == 1;

		Logger.info("PayActivity", "queryPayResult()", "all pay type is synchronous value: isSyncResp ="
						+ isSyncResp);
		if (isSyncResp) {
			this.queryRequest = new OrderQueryRequest();
			this.queryRequest.orderId = orderId;

			ResourceStrings.init(activity);
			String message = ResourceStrings.getString("pay_querying_payresult", new Object[0]);
			// queryRequest and queryTask must be set before message 2 is posted, because
			// QueryHandler reads both when it runs the query.
			this.queryTask = new PayQueryCallback(this, activity, message, orderId, payType);

			handler.sendEmptyMessage(2);// query order status
		} else {
			cashier.payReqSucc();
		}
	}

	/**
	 * Restores the full retry budget and queries at once, without waiting the interval.
	 */
	static void retryQuery(PayQueryController controller) {
		controller.remainingQueries = controller.maxQueryTimes;
		controller.handler.sendEmptyMessage(2);
	}

}
