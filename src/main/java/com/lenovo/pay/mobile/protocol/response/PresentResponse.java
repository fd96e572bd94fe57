/*
 * On success it reads the present amount and the new balance. On any other result both stay 0, and
 * the getters return that.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONException;

/** A claimed present: the amount given and the new balance. */
public final class PresentResponse extends BaseResponse {
	private int balance;
	private int presentAmount;

	public PresentResponse() {
		this.commandId = 0x8209;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			// A missing key also reads as 0, so a balance of 0 cannot be told apart from an absent
			// one.
			this.balance = this.body.optInt("Balance");
			this.presentAmount = this.body.optInt("PresentAmount");
		}
	}

	public int getBalance() {
		return balance;
	}

	public int getPresentAmount() {
		return presentAmount;
	}
}
