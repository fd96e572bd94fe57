/*
 * Reads the channel order of a pay request. retCode mirrors resultCode for every result, but only
 * a successful answer fills the order fields.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** The order created for a PayRequestData; tokenId is the channel's pay token from the body. */
public final class PayOrderResponse extends BaseResponse {
	public int retCode;
	public String orderId;
	public String transId;
	public String payInfo;
	public String requestToken;

	public PayOrderResponse() {
		this.commandId = 0x8204;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		this.retCode = this.resultCode;
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			this.orderId = this.body.optString("OrderID");
			this.transId = this.body.optString("TransID");
			this.payInfo = this.body.optString("PayInfo");
			this.requestToken = this.body.optString("RequestToken");
			// Overwrites the envelope's TokenID that BaseResponse read. After success tokenId is
			// the body's value, or empty if absent.
			this.tokenId = this.body.optString("TokenID");
		}
	}
}
