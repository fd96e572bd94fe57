/*
 * Exposes PayPrefHelper's getString under the name get and holds one static flag that any code may
 * set.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** The charge flow's name for PayPrefHelper (the server config). */
public class AppConfig extends PayPrefHelper {
	/** Own account (true, init's SDK type 0) or partner account (false); read by the cashier screen. */
	public static boolean isLenovoAccount;

	public AppConfig(Context context) {
		super(context);
	}

	public String get(String key, String def) {
		return getString(key, def);
	}
}
