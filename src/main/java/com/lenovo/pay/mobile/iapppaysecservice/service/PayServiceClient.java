package com.lenovo.pay.mobile.iapppaysecservice.service;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.protocol.request.BaseRequest;

/** Reaches PayService: the same session key and the same transport. */
public final class PayServiceClient {
	private static final PayServiceClient INSTANCE = new PayServiceClient();

	public static PayServiceClient getInstance() {
		return INSTANCE;
	}

	public String getSessionKey() {
		return PayService.getInstance().key;
	}

	public void sendRequest(Context context, BaseRequest request, TaskCallback callback) {
		PayService.getInstance().execute(context, request, callback);
	}
}
