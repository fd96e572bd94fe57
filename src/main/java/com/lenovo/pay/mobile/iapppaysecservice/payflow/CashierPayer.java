/*
 * Submits three kinds of payment request through the PayService singleton, each wrapped in a
 * progress callback titled with a localized string: payOrder uses OrderResultCallback, payHandling
 * uses HandlingResultCallback and payDirect uses PayResultCallback. The static lastAmount is
 * shared with the order and handling callbacks, which set it from their request's amount.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;

import com.lenovo.pay.mobile.protocol.request.DirectPayRequestData;
import com.lenovo.pay.mobile.protocol.request.OrderRequestData;
import com.lenovo.pay.mobile.protocol.request.PayRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;

public final class CashierPayer {

	/**
	 * Written by OrderResultCallback and HandlingResultCallback when the request's errorMsg is
	 * empty; because it is static, it keeps the last value across instances.
	 */
	public static int lastAmount;

	public final void payOrder(PayCashier cashier, Activity act,
			OrderRequestData request, PayCallback callBack) {
		PayService service = PayService.getInstance();
		// ResourceStrings is initialised with the activity before the title lookup in each of the
		// three methods.
		ResourceStrings.init(act);
		String title = ResourceStrings.getString("pay_shenzhoufu_paying");
		ProgressCallback task = new OrderResultCallback(this, act, title,
				request, callBack, act, cashier);
		service.submit(act, request, task);
	}

	public final void payHandling(PayCashier cashier, Activity act,
			PayRequestData request, PayCallback callBack) {
		PayService service = PayService.getInstance();
		ResourceStrings.init(act);
		String title = ResourceStrings.getString("pay_handling");
		ProgressCallback task = new HandlingResultCallback(this, act, title,
				request, callBack, act, cashier);
		service.submit(act, request, task);
	}

	public final void payDirect(PayCashier cashier, Activity act,
			DirectPayRequestData request, PayCallback callBack) {
		PayService service = PayService.getInstance();
		ResourceStrings.init(act);
		String title = ResourceStrings.getString("pay_paying");
		// This callback is not given the request, so a direct payment never updates lastAmount.
		ProgressCallback task = new PayResultCallback(this, act, title,
				callBack, act, cashier);
		service.submit(act, request, task);
	}
}
