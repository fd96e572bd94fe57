/*
 * Builds an account-less registration body from the device's model and OS release and the app's id
 * and channel. Both fill methods must be called before getBody, or their fields stay null and are
 * left out. The reply is a UserIdResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import android.os.Build;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.UserIdResponse;
import com.lenovo.plat.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers a new user for this device and app, without an account. */
public class RegisterRequest extends BaseRequest {
	private String model, osVersion, appId, channel;

	public RegisterRequest() {
		super(6);
	}

	public void fillDeviceInfo() {
		model = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
	}

	public void fillAppInfo() {
		// Both values come from the MyApplication singleton, so this needs the running application
		// instance.
		appId = MyApplication.getInstance().mAppID;
		channel = MyApplication.getInstance().getChannel();
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("Model", model).put("OsVersion", osVersion).put("AppID", appId).put("Channel", channel);
	}

	@Override
	public BaseResponse createResponse() {
		return new UserIdResponse();
	}
}
