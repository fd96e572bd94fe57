// Stand-in for the app analytics SDK's event logger (com.lenovo.analytics), not the real SDK: it only
// logs what it is given.
package com.lenovo.analytics;

import android.content.Context;
import android.util.Log;

public class StatisticsLogger {
	private static final StatisticsLogger instance = new StatisticsLogger();

	public static StatisticsLogger getInstance(Context context) {
		return instance;
	}

	public void record(int code, String detail) {
		Log.d("analytics.Logger", "record " + code + " " + detail);
	}
}
