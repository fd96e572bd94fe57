/*
 * Base of all request types. Subclasses fix commandId in their constructor and override getBody
 * and createResponse; the defaults give an empty body and a plain BaseResponse. For example,
 * command 0x202 is answered as 0x8202.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the pay server: its CommandID (the answer carries CommandID | 0x8000), its Body
 * with PascalCase keys, and a new response object to parse each answer into.
 */
public abstract class BaseRequest {
	public final int commandId;

	protected BaseRequest(int commandId) {
		this.commandId = commandId;
	}

	public JSONObject getBody() throws JSONException {
		return new JSONObject();
	}

	public BaseResponse createResponse() {
		return new BaseResponse();
	}
}
