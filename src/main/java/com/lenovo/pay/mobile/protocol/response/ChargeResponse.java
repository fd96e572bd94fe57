/*
 * Reads the id of the created charge order, only on result code 0; a success without a body throws
 * ResponseException.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONException;

/** The charge order created for a card charge. */
public final class ChargeResponse extends BaseResponse {
	public String orderId;

	public ChargeResponse() {
		this.commandId = 0x8203;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			// optString gives an empty string rather than null when OrderID is missing.
			this.orderId = this.body.optString("OrderID");
		}
	}
}
