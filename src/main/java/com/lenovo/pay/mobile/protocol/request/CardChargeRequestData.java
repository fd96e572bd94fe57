/*
 * Reuses OrderQueryRequest by writing the card number into its inherited orderId field.
 */
package com.lenovo.pay.mobile.protocol.request;

/** Asks for the status of a card charge; the "card no" is the charge's order id. */
public class CardChargeRequestData extends OrderQueryRequest {
	public void setCardNo(String cardNo) {
		this.orderId = cardNo;
	}
}
