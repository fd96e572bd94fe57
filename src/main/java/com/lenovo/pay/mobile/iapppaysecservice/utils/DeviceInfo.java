/*
 * Holds one process-wide flag, isPad, read directly as a plain static field.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

public final class DeviceInfo {
	/** A large screen; set by ConfigManager.init. */
	public static boolean isPad;
}
