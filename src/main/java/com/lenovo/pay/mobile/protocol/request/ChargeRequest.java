/*
 * Command 0x203: a public-field request whose body adds card details to the inherited amount, with
 * the answer parsed as a ChargeResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.ChargeResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Charges the balance with a game or phone card (payType 8 or 2); cardPwd is encrypted. */
public class ChargeRequest extends OrderRequestData {
	public int payType;
	public String pricingMessage;
	public String cardNo;
	public String cardPwd;
	public String cardType;
	public int chargeAmount;

	public ChargeRequest() {
		super(0x203);
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// Both values are sent: Amount is the inherited order amount and ChargeAmount is this
		// request's own field. Null card fields are left out of the JSON.
		return new JSONObject().put("PayType", payType).put("Amount", amount).put("PricingMessage", pricingMessage)
				.put("CardNo", cardNo).put("CardPwd", cardPwd).put("CardType", cardType).put("ChargeAmount", chargeAmount);
	}

	@Override
	public BaseResponse createResponse() {
		return new ChargeResponse();
	}
}
