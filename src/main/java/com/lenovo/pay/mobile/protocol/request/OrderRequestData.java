/*
 * Abstract base that adds amount and errorMsg; each subclass picks its own command id.
 */
package com.lenovo.pay.mobile.protocol.request;

/** A request that creates an order of amount (in fen). */
public abstract class OrderRequestData extends BaseRequest {
	public String errorMsg;
	public int amount;

	protected OrderRequestData(int commandId) {
		super(commandId);
	}
}
