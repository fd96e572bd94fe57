/*
 * A plain public-field holder; getCode and getType are two names for the same type value.
 */
package com.lenovo.pay.mobile.protocol.bean;

/** A charge type from the charge list; rate is the fee rate in percent as the server sends it. */
public class ChargeType {
	public int type;
	public String name;
	public String rate;
	public String extra;
	public int minFee;
	public String bindInfo;

	public int getType() {
		return type;
	}

	public int getCode() {
		return type;
	}
}
