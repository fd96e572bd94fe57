/*
 * Two Properties tables that init fills. Until init runs, both getters return null for every key,
 * and "Version" is the only key ever set.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.util.Properties;

/** The SDK's outward (general) and inner build versions, by key. */
public final class VersionInfo {
	private static final Properties general = new Properties();
	private static final Properties inner = new Properties();

	public static void init() {
		general.setProperty("Version", "3.4.0");
		inner.setProperty("Version", "3.4.0.1");
	}

	public static String getGeneralVersion(String key) {
		return general.getProperty(key);
	}

	public static String getInnerVersion(String key) {
		return inner.getProperty(key);
	}
}
