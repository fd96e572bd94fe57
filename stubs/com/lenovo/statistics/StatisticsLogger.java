// Stand-in for the statistics SDK's event logger, not the real SDK: it only logs what it is given.
package com.lenovo.statistics;

import android.content.Context;
import android.util.Log;

public class StatisticsLogger {
	private static final String TAG = "statistics.Logger";
	private static final StatisticsLogger instance = new StatisticsLogger();

	public static StatisticsLogger getInstance(Context context) {
		return instance;
	}

	public void record(int code, String detail) {
		Log.d(TAG, "record " + code + " " + detail);
	}

	public void report(int code, String detail) {
		Log.d(TAG, "report " + code + " " + detail);
	}

	public void log(int code, String detail) {
		Log.d(TAG, "log " + code + " " + detail);
	}

	public void removeTrans(String transSeq) {
		Log.d(TAG, "removeTrans " + transSeq);
	}

	public void removeWares(String waresId) {
		Log.d(TAG, "removeWares " + waresId);
	}

	public void flush() {
		Log.d(TAG, "flush");
	}
}
