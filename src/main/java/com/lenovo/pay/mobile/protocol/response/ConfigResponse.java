/*
 * Parses the config version and the CostInfo object into a name-to-value map, only on success.
 * getCostInfo hands out the live map, not a copy.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The client config: its version and the cost info settings (name to value). */
public final class ConfigResponse extends BaseResponse {
	public String cfgVersion;
	private final Map<String, String> costInfo = new HashMap<String, String>();

	public ConfigResponse() {
		this.commandId = 0x8004;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new ResponseException("body is null");
			}
			this.cfgVersion = this.body.optString("CfgVersion");
			JSONObject info = this.body.optJSONObject("CostInfo");
			// A missing CostInfo leaves the map empty while still keeping cfgVersion.
			if (info != null) {
				// Every key of CostInfo is copied. Calling parseBody again adds to the same map,
				// and a repeated key overwrites the earlier value.
				for (Iterator<String> it = info.keys(); it.hasNext();) {
					String k = it.next();
					costInfo.put(k, info.getString(k));
				}
			}
		}
	}

	public Map getCostInfo() {
		return costInfo;
	}
}
