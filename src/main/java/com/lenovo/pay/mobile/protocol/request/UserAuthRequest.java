/*
 * Forwards type and st to AuthRequest's setAuthType and setAuthValue.
 */
package com.lenovo.pay.mobile.protocol.request;

/** The same authentication as AuthRequest, under the cashier's names. */
public class UserAuthRequest extends AuthRequest {
	public void setType(int type) {
		setAuthType(type);
	}

	public void setSt(String st) {
		setAuthValue(st);
	}
}
