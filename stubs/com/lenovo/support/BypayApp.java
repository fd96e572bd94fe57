// Stand-in for the UnionPay bypay plug-in's set-up, not the real SDK: it only logs what it is given.
package com.lenovo.support;

import android.app.Activity;
import android.util.Log;

public class BypayApp {
	public void init(Activity activity, String config) {
		Log.d("support.BypayApp", "init " + activity + " " + config);
	}
}
