/*
 * Fixes command 0x20A and adds no body fields of its own.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Confirms to the server that the payment finished. */
public class PayConfirmRequest extends BaseRequest {
	public PayConfirmRequest() {
		super(0x20A);
	}
}
