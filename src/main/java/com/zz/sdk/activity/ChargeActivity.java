/*
 * Tracks the live charge screen in a static field.
 */
package com.zz.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The charge screen. instance is the one showing, so the pay result dialog can finish it.
 */
public class ChargeActivity extends Activity {
	public static ChargeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the field only if no newer ChargeActivity has taken it since; otherwise a late
		// onDestroy of an old screen would drop the new one.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}
}
