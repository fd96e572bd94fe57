/*
 * Parses the common envelope of every answer and leaves the command's Body to subclasses. Each
 * subclass presets commandId in its constructor and overrides parseBody. The override calls this
 * one first, then checks resultCode and body.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the pay server: {"CommandID":n,"RetCode":n,"ErrorMsg":"...","TokenID":"...","Body":{...}}.
 * The result code is kept under every name the callers read it by, and so is the message.
 */
public class BaseResponse {
	public int commandId;
	public int resultCode;
	public int status;
	public int errorCode;
	public int errorType;
	public String errorMsg;
	public String message;
	public String tokenId;
	public JSONObject body;
	public StringBuilder builder;

	public BaseResponse() {
	}

	/** Reads the whole response text; subclasses then read their own keys from body. */
	public void parseBody(String str) throws JSONException {
		// Malformed text throws JSONException here, before any field changes.
		JSONObject json = new JSONObject(str);
		// The preset command id survives when the answer has no CommandID.
		commandId = json.optInt("CommandID", commandId);
		// A missing RetCode becomes -1, so it never reads as success.
		setResultCode(json.optInt("RetCode", -1));
		// Both message fields take the same value, which is null when ErrorMsg is absent.
		errorMsg = message = json.optString("ErrorMsg", null);
		tokenId = json.optString("TokenID", null);
		body = json.optJSONObject("Body");
	}

	/** The array under key in body, or an empty one. */
	protected final JSONArray array(String key) {
		// Also covers a null body and a key that holds no array. The empty array is new on each
		// call, so adding to it changes nothing.
		JSONArray a = body == null ? null : body.optJSONArray(key);
		return a == null ? new JSONArray() : a;
	}

	public void setResultCode(int code) {
		// Keeps the four code fields equal; writing one of them directly breaks that.
		resultCode = status = errorCode = errorType = code;
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getRetCode() {
		return resultCode;
	}

	public int getCode() {
		return resultCode;
	}

	public String getMessage() {
		return message;
	}

	public String getResultMessage() {
		return message;
	}

	public String getTokenId() {
		return tokenId;
	}

	@Override
	public String toString() {
		// Each call replaces the public builder with a new one.
		builder = new StringBuilder();
		builder.append("CommandID:" + commandId).append(" RetCode:" + resultCode).append(" ErrorMsg:" + message);
		return builder.toString();
	}
}
