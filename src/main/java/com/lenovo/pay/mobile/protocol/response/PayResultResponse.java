/*
 * Reads the order id of a balance payment into a static field that every instance shares, so each
 * parse replaces the value all readers see.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;

/** The answer to a payment from the balance; orderId is the last paid (or refused) order. */
public class PayResultResponse extends BaseResponse {
	public static String orderId;

	public PayResultResponse() {
		this.commandId = 0x8205;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		// Runs for every result code, failures included; with no body or no OrderID the value
		// becomes null.
		orderId = this.body == null ? null : this.body.optString("OrderID", null);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
