/*
 * Draws each of the 8 characters uniformly from 62 letters and digits using one shared
 * SecureRandom, which gives 62^8 possible keys.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

/** A fresh 8-character session key (letters and digits), one DES key. */
public final class RandomKey {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	private static final SecureRandom RANDOM = new SecureRandom();

	public static String generate() {
		StringBuilder sb = new StringBuilder(8);
		for (int i = 0; i < 8; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
