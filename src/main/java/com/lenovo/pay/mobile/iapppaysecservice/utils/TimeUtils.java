/*
 * Formats the current time in the default time zone, creating a new SimpleDateFormat on each call
 * because that class is not thread-safe.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
	/** The current time as yyyyMMddHHmmss. */
	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}
}
