/*
 * Adds a read alias and a bulk write to PayPrefHelper, using its file and prefs.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The start-up's name for PayPrefHelper. */
public class PreferenceStore extends PayPrefHelper {
	public PreferenceStore(Context context) {
		super(context);
	}

	public PreferenceStore(Context context, String file) {
		super(context, file);
	}

	public String readString(String key, String def) {
		return getString(key, def);
	}

	/** Stores every entry as text. */
	public void putAll(Map<?, ?> values) {
		// All entries go through one editor and one commit. Keys and non-null values become
		// String.valueOf text, and a null value removes its key.
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<?, ?> e : values.entrySet()) {
			editor.putString(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
		}
		editor.commit();
	}
}
