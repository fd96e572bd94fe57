/*
 * Receives a result as a string; three int return codes are declared alongside for implementers to
 * compare against.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.callback;

public interface IMerchantCallBack {
	int RETCODE_SUCCESS = 0x00008881;
	int RETCODE_FAIL = 0x00000882;
	int RETCODE_CANCEL = 0x00000883;
	
	void callBack(String res);
}
