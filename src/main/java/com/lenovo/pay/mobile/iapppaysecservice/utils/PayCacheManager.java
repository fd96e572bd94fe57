/*
 * A lazily created singleton that mirrors five values of a private preferences file in fields.
 * load copies the file into the fields, the setters change only the fields, and save writes all
 * five back in one commit. A setter that is not followed by save is therefore lost on the next
 * load or reloadCache. init, reloadCache and clear are plain aliases.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.plat.MyApplication;

/**
 * The key and init state kept after a successful init (preference file "pay_cache"). The session
 * key and IV are the stored primary and secondary keys. Read before init()/load(), it loads the
 * stored state through the SDK's application context.
 */
public final class PayCacheManager {
	private static final String FILE = "pay_cache";
	private static PayCacheManager instance;
	private Context context;
	private boolean loaded;
	private int density;
	private String primaryKey;
	private String secondaryKey;
	private String initData;
	private String initExtra;

	public static synchronized PayCacheManager getInstance() {
		if (instance == null) {
			instance = new PayCacheManager();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// When load or save has not bound a context, it is taken from the application singleton;
		// if that is null too, prefs returns null, which clearCache and ensureLoaded check.
		if (context == null) {
			context = MyApplication.getInstance().getContext();
		}
		return context == null ? null : context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private void bind(Context c) {
		// Keeps the application context so the singleton does not hold an activity, and falls back
		// to c when that is null.
		Context app = c.getApplicationContext();
		context = app != null ? app : c;
	}

	public synchronized void load(Context c) {
		bind(c);
		SharedPreferences sp = prefs();
		// Absent keys read as 0 or null, so with an empty file every field is empty and
		// KeyValidator reports false.
		density = sp.getInt("phoneDensity", 0);
		primaryKey = sp.getString("primaryKey", null);
		secondaryKey = sp.getString("secondaryKey", null);
		initData = sp.getString("initData", null);
		initExtra = sp.getString("initExtra", null);
		loaded = true;
	}

	public void init(Context c) {
		load(c);
	}

	public void reloadCache(Context c) {
		load(c);
	}

	public synchronized void save(Context c) {
		bind(c);
		// commit writes synchronously, so all five values are on disk before save returns.
		prefs().edit().putInt("phoneDensity", density).putString("primaryKey", primaryKey)
				.putString("secondaryKey", secondaryKey).putString("initData", initData)
				.putString("initExtra", initExtra).commit();
	}

	/** Forgets the state in memory and in the stored file. */
	public synchronized void clearCache() {
		density = 0;
		primaryKey = secondaryKey = initData = initExtra = null;
		SharedPreferences sp = prefs();
		if (sp != null) {
			sp.edit().clear().commit();
		}
		// loaded stays false when no context could be found, so the next getter tries to load
		// again.
		loaded = sp != null;
	}

	public void clear() {
		clearCache();
	}

	private void ensureLoaded() {
		// Loads at most once. After load or clearCache has set loaded, the getters return the
		// fields without rereading the file.
		if (!loaded && prefs() != null) {
			load(context);
		}
	}

	public void setDensity(int density) {
		this.density = density;
	}

	public void setPrimaryKey(String key) {
		primaryKey = key;
	}

	public void setSecondaryKey(String key) {
		secondaryKey = key;
	}

	public void setInitData(String data) {
		initData = data;
	}

	public void setInitExtra(String extra) {
		initExtra = extra;
	}

	public synchronized String getSessionKey() {
		ensureLoaded();
		return primaryKey;
	}

	public synchronized String getSessionIv() {
		ensureLoaded();
		return secondaryKey;
	}
}
