/*
 * Command 4 sends the CfgVersion set beforehand and parses the answer as a ConfigResponse. Without
 * setCfgVersion the key is omitted, because JSONObject.put drops null values.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.ConfigResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest extends BaseRequest {
	private String cfgVersion;

	public ConfigRequest() {
		super(4);
	}

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		return new JSONObject().put("CfgVersion", cfgVersion);
	}

	@Override
	public BaseResponse createResponse() {
		return new ConfigResponse();
	}
}
