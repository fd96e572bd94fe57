/*
 * Adds no fields or body of its own; it only fixes command id 3.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Closes the session of the current token. */
public class EndSessionRequest extends BaseRequest {
	public EndSessionRequest() {
		super(3);
	}
}
