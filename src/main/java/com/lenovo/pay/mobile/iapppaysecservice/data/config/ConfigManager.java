/*
 * Reads the screen size class from the current configuration once and stores in the shared
 * DeviceInfo flag whether the device counts as a tablet.
 */
package com.lenovo.pay.mobile.iapppaysecservice.data.config;

import android.content.Context;
import android.content.res.Configuration;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DeviceInfo;

/** Settles the device settings the screens read (DeviceInfo.isPad) from the running configuration. */
public final class ConfigManager {
	private static final ConfigManager instance = new ConfigManager();

	public static ConfigManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		// The size constants rise with screen size, so both LARGE and XLARGE count as a tablet.
		DeviceInfo.isPad = size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
