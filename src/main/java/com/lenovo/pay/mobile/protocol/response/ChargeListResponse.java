/*
 * Parses the charge type list after the common envelope. Only a successful result with a body
 * fills chargeTypes and count. Any other code leaves the list empty and count at 0.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.protocol.bean.ChargeType;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The charge types the user can top up the balance with. */
public final class ChargeListResponse extends BaseResponse {
	public ArrayList chargeTypes = new ArrayList();
	public int count;

	public ChargeListResponse() {
		this.commandId = 0x8202;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		// Must run first, because it sets the resultCode and body that the lines below read.
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			// A missing ChargeTypes array comes back empty, so the loop does not run.
			JSONArray a = array("ChargeTypes");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				ChargeType t = new ChargeType();
				t.type = o.optInt("Type");
				t.name = o.optString("Name");
				// Rate is kept as text and defaults to "0" when absent.
				t.rate = o.optString("Rate", "0");
				t.extra = o.optString("Extra");
				t.minFee = o.optInt("MinFee");
				chargeTypes.add(t);
			}
			// Count falls back to the number of parsed types; three entries and no Count give 3.
			this.count = this.body.optInt("Count", chargeTypes.size());
		}
	}

	public ArrayList getChargeTypes() {
		return chargeTypes;
	}

	public void setChargeTypes(ArrayList chargeTypes) {
		this.chargeTypes = chargeTypes;
	}
}
