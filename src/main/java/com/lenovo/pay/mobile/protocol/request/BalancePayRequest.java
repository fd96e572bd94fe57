/*
 * Same command and body as DirectPayRequestData, but answers are parsed as PayResponse instead of
 * PayResultResponse.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.PayResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

/** Pays from the balance on the card screen. */
public class BalancePayRequest extends DirectPayRequestData {
	@Override
	public BaseResponse createResponse() {
		return new PayResponse();
	}
}
