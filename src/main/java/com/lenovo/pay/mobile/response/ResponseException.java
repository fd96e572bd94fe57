/*
 * Extends JSONException, so callers that catch parse errors catch this too.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

/** A response whose content does not fit its command, e.g. a success without a body. */
public class ResponseException extends JSONException {
	public ResponseException(String message) {
		super(message);
	}
}
