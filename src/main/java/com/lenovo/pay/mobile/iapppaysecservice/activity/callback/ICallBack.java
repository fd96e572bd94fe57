/*
 * Declares one callback that takes no arguments and returns nothing, for code that only needs to
 * be told when to run.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.callback;

public interface ICallBack {
	public void onCallBack();
}
