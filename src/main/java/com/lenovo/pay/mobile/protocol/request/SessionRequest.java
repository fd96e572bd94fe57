/*
 * Gathers the phone id, the encrypted session key and the device info through setters, then sends
 * them together. The device info goes in as its own nested JSON object. The reply is a
 * SessionResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.model.DeviceInfo;
import com.lenovo.pay.mobile.protocol.response.SessionResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Opens a session; encryptedKey is the client's session key, encrypted with the cached key. */
public class SessionRequest extends BaseRequest {
	private String phoneId, encryptedKey;
	private DeviceInfo deviceInfo;

	public SessionRequest() {
		super(2);
	}

	public void setPhoneId(String phoneId) {
		this.phoneId = phoneId;
	}

	public void setEncryptedKey(String encryptedKey) {
		this.encryptedKey = encryptedKey;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("PhoneID", phoneId).put("EncryptedKey", encryptedKey)
				.put("DeviceInfo", deviceInfo == null ? null : deviceInfo.toJson());
	}

	@Override
	public BaseResponse createResponse() {
		return new SessionResponse();
	}
}
