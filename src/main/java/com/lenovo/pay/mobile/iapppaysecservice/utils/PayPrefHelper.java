/*
 * A thin wrapper over one SharedPreferences file in which every write is its own synchronous
 * commit. load, save and hasFlag are built on getString and putString.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file. Without a file name it is "pay_default", where the server config is
 * kept; PreferenceStore and AppConfig are this class under other names.
 */
public class PayPrefHelper {
	public static final String DEFAULT_FILE = "pay_default";
	protected final SharedPreferences prefs;

	public PayPrefHelper(Context context) {
		this(context, DEFAULT_FILE);
	}

	public PayPrefHelper(Context context, String file) {
		prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/** Any stored value as text, or def when the key is absent. */
	public String getString(String key, String def) {
		// Reads through getAll so that a value stored as an int or a boolean still comes back as
		// text; for example, putInt(k, 5) followed by getString(k, null) gives "5".
		Object v = prefs.getAll().get(key);
		return v == null ? def : String.valueOf(v);
	}

	public String load(String key, String def) {
		return getString(key, def);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void save(String key, String value) {
		putString(key, value);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	/** True when the key holds true (or the text "true"). */
	public boolean hasFlag(String key) {
		// A missing key defaults to "false", so it counts as not set.
		return "true".equals(getString(key, "false"));
	}

	public void clear() {
		prefs.edit().clear().commit();
	}
}
