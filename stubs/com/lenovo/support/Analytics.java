// Stand-in for the platform analytics bootstrap (com.lenovo.support), not the real SDK: it only logs
// what it is given.
package com.lenovo.support;

import android.content.Context;
import android.util.Log;

public class Analytics {
	public static void init(Context context) {
		Log.d("support.Analytics", "init " + context);
	}
}
