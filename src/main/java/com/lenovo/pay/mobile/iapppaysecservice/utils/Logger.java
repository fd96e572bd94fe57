/*
 * Static wrappers over android.util.Log. The one-argument forms log under the fixed tag through
 * String.valueOf, so a null message prints as "null". log and logCall are plain aliases for info,
 * and print writes at warning level.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

/** Log facade over android.util.Log; the three-part forms log "method: message" under the tag. */
public final class Logger {
	private static final String TAG = "PaySDK";

	public static void verbose(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * The tag argument replaces TAG here, and a null method or msg is concatenated as "null".
	 */
	public static void debug(String tag, String method, String msg) {
		Log.d(tag, method + ": " + msg);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(String tag, String method, String msg) {
		Log.i(tag, method + ": " + msg);
	}

	public static void log(String msg) {
		info(msg);
	}

	public static void log(String tag, String method, String msg) {
		info(tag, method, msg);
	}

	public static void logCall(String tag, String method, String msg) {
		info(tag, method, msg);
	}

	public static void print(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
