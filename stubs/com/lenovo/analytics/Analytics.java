// Stand-in for the app analytics SDK (com.lenovo.analytics), not the real SDK: it only logs what it is given.
package com.lenovo.analytics;

import android.app.Activity;
import android.util.Log;

public class Analytics {
	private static final String TAG = "analytics.Analytics";

	public static void onEvent(String event, String label, int value) {
		Log.d(TAG, "onEvent " + event + " " + label + " " + value);
	}

	public static void logEvent(String event, String value) {
		Log.d(TAG, "logEvent " + event + " " + value);
	}

	public static void setPayType(Activity activity, int payType) {
		Log.d(TAG, "setPayType " + activity.getClass().getSimpleName() + " " + payType);
	}

	public static void trackEvent(String event, String label, int value) {
		Log.d(TAG, "trackEvent " + event + " " + label + " " + value);
	}

	public static void trackPayEvent(String code, String a, String b, String c) {
		Log.d(TAG, "trackPayEvent " + code + " " + a + " " + b + " " + c);
	}
}
