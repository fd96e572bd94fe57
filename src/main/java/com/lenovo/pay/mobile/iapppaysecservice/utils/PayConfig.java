package com.lenovo.pay.mobile.iapppaysecservice.utils;

public final class PayConfig {
	/** True when init was called with SDK type 0. */
	public static boolean isDefaultSdk;
}
