/*
 * Command 0x205, shared by every balance payment. Callers set the order fields, and the body is
 * built from them either by an explicit build call or lazily on the first getBody. Subclasses
 * choose the response type; the default is PayResultResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.PayResultResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Pays amount (in fen) for the priced order from the user's balance. */
public abstract class DirectPayRequestData extends BaseRequest {
	private String orderId, productId, payTypeId, pricingMessage, feeInfo;
	private int amount;
	/**
	 * The cached body: once it is built, later setter calls do not reach it unless build is called
	 * again.
	 */
	private JSONObject payBody;

	protected DirectPayRequestData() {
		super(0x205);
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPayTypeId(String payTypeId) {
		this.payTypeId = payTypeId;
	}

	public void setPricingMessage(String pricingMessage) {
		this.pricingMessage = pricingMessage;
	}

	public void setFeeInfo(String feeInfo) {
		this.feeInfo = feeInfo;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/** Fixes the body from the values set so far. */
	public JSONObject build() {
		try {
			payBody = new JSONObject().put("OrderID", orderId).put("ProductID", productId).put("PayTypeID", payTypeId)
					.put("PricingMessage", pricingMessage).put("FeeInfo", feeInfo).put("Amount", amount);
		} catch (JSONException e) {
			// With literal keys and an int amount, put cannot fail in practice, so the checked
			// exception is rewrapped as unchecked and build needs no throws clause.
			throw new IllegalStateException(e);
		}
		return payBody;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return payBody != null ? payBody : build();
	}

	@Override
	public BaseResponse createResponse() {
		return new PayResultResponse();
	}
}
