// Stand-in for the platform base library's bootstrap, not the real SDK: it only logs what it is given.
package com.lenovo.base;

import android.app.Activity;
import android.util.Log;

public class BaseApp {
	public static void prepare() {
		Log.d("BaseApp", "prepare");
	}

	/** The platform config handed to SdkInitializer: here the host's package name. */
	public static String getConfig(Activity activity) {
		return activity.getPackageName();
	}
}
