/*
 * Runs a card charge. The constructor reads the query period and count from AppConfig. startCharge
 * builds a CardChargeRequestData and a PaySubmitCallback task, then posts message 1 to
 * ChargeHandler, which submits them through PayService unless finished is set.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.os.Handler;

import com.lenovo.pay.mobile.protocol.request.CardChargeRequestData;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.iapppaysecservice.activity.callback.ICallBack;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.AppConfig;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.Date;

public final class CardCharger {

	Activity activity;
	Date startDate;
	Date endDate;
	Handler handler;
	int remainingTimes;
	int maxTimes;
	AppConfig config;
	boolean finished;
	int delayMillis;
	CardChargeRequestData request;
	PayCashier cashier;

	ProgressCallback task;

	public CardCharger(PayCashier payCashier) {
		this.finished = false;
		this.handler = new ChargeHandler(this);
		this.cashier = payCashier;
		this.activity = this.cashier.mActivity;
		this.config = new AppConfig(this.activity);
		int intervalTime = 3;
		// A value that fails to parse leaves intervalTime at 3, so delayMillis becomes 3000; a
		// configured "4" gives 4000.
		try {
			intervalTime = Integer.parseInt(this.config.get(
					"query_pertime_period", "5"));
		} catch (Exception e) {

			Logger.log("delayMillions" + e.toString());
		}
		this.delayMillis = (intervalTime * 1000);
		// Reset to 3 so that a failed parse of query_max_times falls back to 3 rather than keeping
		// the period value.
		intervalTime = 3;
		try {
			intervalTime = Integer.parseInt(this.config.get("query_max_times",
					"3"));
		} catch (Exception e) {

		}
		this.maxTimes = intervalTime;
		this.remainingTimes = this.maxTimes;
	}

	public final void startCharge(int cardType, String cardNo,
			ICallBack callBack) {
		this.request = new CardChargeRequestData();
		this.request.setCardNo(cardNo);

		ResourceStrings.init(this.activity);
		String title = ResourceStrings.getString("pay_card_charging");
		this.task = new PaySubmitCallback(this, this.activity, title, callBack, cardType);
		// request and task are assigned first because ChargeHandler reads both when it handles
		// this message.
		this.handler.sendEmptyMessage(1);
	}

	/**
	 * Sets finished on the charger passed in, not on this instance.
	 */
	final void cancelTask(CardCharger charger) {
		charger.finished = true;
	}
}
