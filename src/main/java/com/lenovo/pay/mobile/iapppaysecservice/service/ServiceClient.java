package com.lenovo.pay.mobile.iapppaysecservice.service;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.protocol.request.BaseRequest;

/** Reaches PayService: the same session key and the same transport. */
public final class ServiceClient {
	private static final ServiceClient INSTANCE = new ServiceClient();

	public static ServiceClient getInstance() {
		return INSTANCE;
	}

	public String getKey() {
		return PayService.getInstance().key;
	}

	public void send(Context context, BaseRequest request, TaskCallback callback) {
		PayService.getInstance().execute(context, request, callback);
	}
}
