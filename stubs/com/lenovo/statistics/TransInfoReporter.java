// Stand-in for the statistics SDK's transaction reporter, not the real SDK: it only logs what it is given.
package com.lenovo.statistics;

import android.util.Log;

public class TransInfoReporter {
	public static void report(Object cashier, TransInfo info) {
		Log.d("statistics.TransInfo", "report " + info);
	}
}
