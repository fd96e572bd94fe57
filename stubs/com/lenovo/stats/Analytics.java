// Stand-in for the app analytics SDK (com.lenovo.stats), not the real SDK: it only logs what it is given.
package com.lenovo.stats;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Analytics {
	private static final String TAG = "stats.Analytics";

	public static void init(Context context) {
		Log.d(TAG, "init " + context);
	}

	public static void onEvent(String event, String value) {
		Log.d(TAG, "onEvent " + event + " " + value);
	}

	public static void trackEvent(String event, String value) {
		Log.d(TAG, "trackEvent " + event + " " + value);
	}

	public static void trackEvent(String event, String label, int value) {
		Log.d(TAG, "trackEvent " + event + " " + label + " " + value);
	}

	public static void trackOrder(String orderId) {
		Log.d(TAG, "trackOrder " + orderId);
	}

	public static void trackAmount(int amount) {
		Log.d(TAG, "trackAmount " + amount);
	}

	public static void trackPage(Activity activity) {
		Log.d(TAG, "trackPage " + activity.getClass().getSimpleName());
	}

	public static void trackPayType(Activity activity, int payType) {
		Log.d(TAG, "trackPayType " + activity.getClass().getSimpleName() + " " + payType);
	}

	public static void trackError(String code, String a, String b, String c) {
		Log.d(TAG, "trackError " + code + " " + a + " " + b + " " + c);
	}

	public static void track(String code, String a, String b, String c) {
		Log.d(TAG, "track " + code + " " + a + " " + b + " " + c);
	}
}
