/*
 * Builds command 7. The body carries the auth type and value, and the answer is parsed as a
 * UserInfoResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Authenticates a user: auth type 5 by sign-in ST, 2 by the stored user id. */
public class AuthRequest extends BaseRequest {
	/**
	 * Stays 0 until setAuthType is called, and 0 is neither of the two types named above.
	 */
	private int authType;
	private String authValue;

	public AuthRequest() {
		super(7);
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setAuthValue(String authValue) {
		this.authValue = authValue;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// A null authValue is left out of the body by JSONObject.put.
		return new JSONObject().put("AuthType", authType).put("AuthValue", authValue);
	}

	@Override
	public BaseResponse createResponse() {
		return new UserInfoResponse();
	}
}
