// Stand-in for the statistics SDK's start-up hook, not the real SDK: it only logs what it is given.
package com.lenovo.statistics;

import android.util.Log;

public class Startup {
	public static void init(Object cashier) {
		Log.d("statistics.Startup", "init " + cashier);
	}
}
