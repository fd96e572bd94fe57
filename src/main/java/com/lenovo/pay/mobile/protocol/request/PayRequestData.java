/*
 * The caller fills the public fields, and getBody copies them as they are into the request body.
 * The answer is read by PayOrderResponse. Null string fields drop out of the body, while the int
 * fields are always sent, as 0 when never set.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.PayOrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a channel pay order (Alipay, Tenpay, bank) for orderId or, for a merchant recharge,
 * for orderNo; the answer carries the channel's trans id, token and pay info.
 */
public class PayRequestData extends BaseRequest {
	public String errorMsg;
	public int amount;
	public int totalAmount;
	public String orderId;
	public String subject;
	public int payType;
	public String orderNo;
	public int rechargeAmount;
	public String merchantId;
	public String lastOrderId;
	public String payExtra;
	/**
	 * Neither ext nor errorMsg is written by getBody, so both stay on the client side.
	 */
	public String ext;

	public PayRequestData() {
		super(0x204);
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// For example, a recharge that only sets orderNo and rechargeAmount still sends Amount 0
		// and TotalAmount 0 but no OrderID key.
		return new JSONObject().put("Amount", amount).put("TotalAmount", totalAmount).put("OrderID", orderId)
				.put("Subject", subject).put("PayType", payType).put("OrderNo", orderNo).put("RechargeAmount", rechargeAmount)
				.put("MerchantID", merchantId).put("LastOrderID", lastOrderId).put("PayExtra", payExtra);
	}

	@Override
	public BaseResponse createResponse() {
		return new PayOrderResponse();
	}
}
