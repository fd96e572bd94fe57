/*
 * A BaseResponse whose result code is always -1, set in its only constructor.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import com.lenovo.pay.mobile.response.BaseResponse;

/** The result given to the login listener when the session could not be opened. */
final class SessionErrorResponse extends BaseResponse {
	SessionErrorResponse(SessionCallback callback) {
		setResultCode(-1);
	}
}
