/*
 * Holds one answer code; it is null until setRespCode is called and keeps whatever text it is
 * given.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.unionpay;

/**
 * The UnionPay plug-in's answer code: "0000" paid, "0001" cancelled, anything else failed.
 */
public final class UnionPayResult {
	private String respCode;

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getRespCode() {
		return respCode;
	}
}
