/*
 * Collects device fields through setters and renders them as one JSON object with PascalCase keys.
 */
package com.lenovo.pay.mobile.protocol.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The device a session is opened from. */
public class DeviceInfo {
	private String platform, appType, sdkVersion, imsi, screenSize, model;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public JSONObject toJson() throws JSONException {
		// JSONObject.put with a null value removes the key, so unset fields are left out of the
		// JSON rather than sent as null.
		return new JSONObject().put("Platform", platform).put("AppType", appType).put("SdkVersion", sdkVersion)
				.put("Imsi", imsi).put("ScreenSize", screenSize).put("Model", model);
	}
}
