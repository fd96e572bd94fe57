/*
 * Sends the device and key identifiers the server needs before it hands out client keys. Every
 * value is fixed in the constructor and cannot change afterwards. getBody writes the values under
 * the server's field names, and createResponse pairs the command with an InitResponse that reads
 * the returned key material.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.InitResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks for the client keys: sent once while the local keys are not legal. */
public class InitRequest extends BaseRequest {
	private final String phoneId, proxyId, encryptIv, sdkVersion;
	private final int keySeq, keyType, keyIndex;

	public InitRequest(String phoneId, int keySeq, int keyType, int keyIndex, String proxyId, String encryptIv, String sdkVersion) {
		super(1);
		this.phoneId = phoneId;
		this.keySeq = keySeq;
		this.keyType = keyType;
		this.keyIndex = keyIndex;
		this.proxyId = proxyId;
		this.encryptIv = encryptIv;
		this.sdkVersion = sdkVersion;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// org.json's put removes a key whose value is null, so a null phone id, proxy id or IV is
		// left out of the body rather than sent as null.
		return new JSONObject().put("PhoneID", phoneId).put("KeySeq", keySeq).put("KeyType", keyType).put("KeyIndex", keyIndex)
				.put("ProxyID", proxyId).put("EncryptIv", encryptIv).put("SdkVersion", sdkVersion);
	}

	@Override
	public BaseResponse createResponse() {
		return new InitResponse();
	}
}
