/*
 * Command 0x202 sends a single DeviceID field and parses the answer as a ChargeListResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.ChargeListResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the charge types; deviceId is the device id encrypted with the session key. */
public class ChargeListRequest extends BaseRequest {
	public String deviceId;

	public ChargeListRequest() {
		super(0x202);
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// A null deviceId drops the key from the body.
		return new JSONObject().put("DeviceID", deviceId);
	}

	@Override
	public BaseResponse createResponse() {
		return new ChargeListResponse();
	}
}
