/*
 * Reports whether both cached session values are non-empty, reading them through PayCacheManager,
 * which loads stored state on the first read.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.text.TextUtils;

/** Whether a successful init has left its keys in the cache, so init can be skipped. */
public final class KeyValidator {
	public static boolean isLegal() {
		PayCacheManager cache = PayCacheManager.getInstance();
		return !TextUtils.isEmpty(cache.getSessionKey()) && !TextUtils.isEmpty(cache.getSessionIv());
	}
}
