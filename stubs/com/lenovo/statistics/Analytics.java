// Stand-in for the statistics SDK's event tracker, not the real SDK: it only logs what it is given.
package com.lenovo.statistics;

import android.util.Log;

public class Analytics {
	private static final String TAG = "statistics.Analytics";

	public static void trackEvent(String event, String value) {
		Log.d(TAG, "trackEvent " + event + " " + value);
	}

	public static void trackEvent(int code, String user, String chargePoint, String waresId) {
		Log.d(TAG, "trackEvent " + code + " " + user + " " + chargePoint + " " + waresId);
	}

	public static void trackOrder(String user, String userId, String payInfo, String waresId, int chargePoint,
			int price, int quantity, String exOrderNo) {
		Log.d(TAG, "trackOrder " + user + " " + userId + " " + payInfo + " " + waresId + " " + chargePoint + " "
				+ price + " " + quantity + " " + exOrderNo);
	}

	public static void track(String orderId) {
		Log.d(TAG, "track " + orderId);
	}

	public static void track(String event, int value) {
		Log.d(TAG, "track " + event + " " + value);
	}

	public static void track(String event, String label, int value) {
		Log.d(TAG, "track " + event + " " + label + " " + value);
	}

	public static void track(int code, String user, String chargePoint, String waresId) {
		Log.d(TAG, "track " + code + " " + user + " " + chargePoint + " " + waresId);
	}

	public static void release() {
		Log.d(TAG, "release");
	}
}
