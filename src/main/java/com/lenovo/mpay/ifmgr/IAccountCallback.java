/*
 * Listener whose one method receives an account result code, name and value.
 */
package com.lenovo.mpay.ifmgr;

/**
 * Account result: retCode 0 on success, then the user name and a user id or ST.
 */
public interface IAccountCallback {
	void onCallBackForApp(int retCode, String userName, String value);
}
