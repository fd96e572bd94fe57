/*
 * Listener whose one method receives a sign-in code, user name and ST.
 */
package com.lenovo.mpay.ifmgr;

/**
 * Sign-in result: code 0 on success, with the user name and ST.
 */
public interface ILoginCallback {
	void onCallBack(int code, String userName, String st);
}
