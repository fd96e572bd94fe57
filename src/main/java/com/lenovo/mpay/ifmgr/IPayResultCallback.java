/*
 * Listener with one method; GameActivity implements it and keeps all three values it receives.
 */
package com.lenovo.mpay.ifmgr;

/**
 * The game's pay result listener: resultCode is SDKApi.PAY_SUCCESS, PAY_FAIL, PAY_CANCEL or
 * PAY_HANDLING.
 */
public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
