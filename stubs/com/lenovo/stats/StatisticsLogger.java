// Stand-in for the app analytics SDK's event logger (com.lenovo.stats), not the real SDK: it only logs
// what it is given.
package com.lenovo.stats;

import android.content.Context;
import android.util.Log;

public class StatisticsLogger {
	private static final String TAG = "stats.Logger";
	private static final StatisticsLogger instance = new StatisticsLogger();

	public static StatisticsLogger getInstance(Context context) {
		return instance;
	}

	public void log(int code) {
		Log.d(TAG, "log " + code);
	}

	public void log(int code, String detail) {
		Log.d(TAG, "log " + code + " " + detail);
	}

	public void logWithCode(int code, String detail) {
		Log.d(TAG, "logWithCode " + code + " " + detail);
	}

	public void logEvent(int code, String detail) {
		Log.d(TAG, "logEvent " + code + " " + detail);
	}

	public void record(int code, String detail) {
		Log.d(TAG, "record " + code + " " + detail);
	}
}
