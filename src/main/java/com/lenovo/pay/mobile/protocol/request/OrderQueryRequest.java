/*
 * Polls a single order. The caller sets the public orderId before sending, getBody sends only that
 * id, and the answer is parsed as an OrderStatusResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.OrderStatusResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the status of an order (0 pending, 1 paid) and the balance. */
public class OrderQueryRequest extends BaseRequest {
	/**
	 * If this is left null, OrderID is dropped from the body.
	 */
	public String orderId;

	public OrderQueryRequest() {
		super(0x208);
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("OrderID", orderId);
	}

	@Override
	public BaseResponse createResponse() {
		return new OrderStatusResponse();
	}
}
