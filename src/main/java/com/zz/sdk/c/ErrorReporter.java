/*
 * Writes a message to the Android log at error level under tag zz_sdk.
 */
package com.zz.sdk.c;

import android.util.Log;

public class ErrorReporter {
	public static void log(String message) {
		Log.e("zz_sdk", message);
	}
}
