/*
 * Sends one present sequence, the same kind of value PricingResponse lists per present, and reads
 * the outcome as a PresentResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.PresentResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Claims a present. */
public class PresentRequest extends BaseRequest {
	private String presentSeq;

	public PresentRequest() {
		super(0x209);
	}

	/**
	 * Must be called before getBody; a null sequence leaves PresentSeq out of the body.
	 */
	public void setPresentSeq(String presentSeq) {
		this.presentSeq = presentSeq;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("PresentSeq", presentSeq);
	}

	@Override
	public BaseResponse createResponse() {
		return new PresentResponse();
	}
}
