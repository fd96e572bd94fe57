/*
 * Reads the key material of the init answer, only on success. A success without a body throws
 * ResponseException, and absent keys become empty strings.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

public final class InitResponse extends BaseResponse {
	public String keyConst;
	public String initData;
	public String initExtra;

	public InitResponse() {
		this.commandId = 0x8001;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			this.keyConst = this.body.optString("KeyConst");
			this.initData = this.body.optString("InitData");
			this.initExtra = this.body.optString("InitExtra");
		}
	}
}
