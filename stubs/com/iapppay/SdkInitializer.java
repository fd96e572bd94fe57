// Stand-in for the payment platform's SDK initialiser, not the real SDK: it only logs what it is given.
package com.iapppay;

import android.app.Activity;
import android.util.Log;

public class SdkInitializer {
	public static void init(Activity activity, String appId, String config) {
		Log.d("SdkInitializer", "init " + activity + " " + appId + " " + config);
	}
}
