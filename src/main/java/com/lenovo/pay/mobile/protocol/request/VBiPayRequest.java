/*
 * prepare only delegates to the inherited build of DirectPayRequestData.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Pays from the V-coin balance on the pay hub. */
public class VBiPayRequest extends DirectPayRequestData {
	public void prepare() {
		build();
	}
}
