/*
 * On success keeps the user id and config version from the body. The token itself is read by
 * BaseResponse from the top-level TokenID.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONException;

/** A new session: its token (TokenID), the device's user id (empty if none) and the config version. */
public final class SessionResponse extends BaseResponse {
	private String userId;
	private String cfgVersion;

	public SessionResponse() {
		this.commandId = 0x8002;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			// A missing UserID gives an empty string, not null, and so does a missing CfgVersion.
			this.userId = this.body.optString("UserID");
			this.cfgVersion = this.body.optString("CfgVersion");
		}
	}

	public String getUserId() {
		return userId;
	}

	public String getCfgVersion() {
		return cfgVersion;
	}
}
