/*
 * Holds one process-wide flag, read directly as a plain static field.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

public final class ThemeConfig {
	/** True when the host draws its own title bar, so the cashier does not add one. */
	public static boolean customTitle;
}
