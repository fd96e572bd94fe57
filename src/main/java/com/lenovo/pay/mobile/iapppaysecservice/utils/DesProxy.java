/*
 * Every member is static. The key set lives in constants that getKeySeq, getKeyInfo and
 * getCipherConfig return. cipher() cuts the key and IV to 8 bytes and builds DES in ECB mode when
 * iv is null, CBC otherwise. encrypt and decrypt wrap this with UTF-8 and Base64 and turn any
 * failure into "", so callers must treat "" as an error. sign and encryptWithKeys share the md5
 * helper.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.res.Resources;
import android.util.Base64;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of request fields (Base64 text), MD5 digests and the RSA-style result signature.
 * It also holds the built-in key set the init request names (sequence, type, index, proxy id, IV);
 * the server knows the set by its sequence, and its primary/secondary keys become the session
 * key and IV once init succeeds.
 */
public final class DesProxy {
	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int KEY_SEQ = 1;
	private static final KeyInfo KEY_INFO = new KeyInfo(1, 0);
	/**
	 * The four strings fill proxyId, encryptIv, primaryKey and secondaryKey, in that order.
	 */
	private static final CipherConfig CIPHER_CONFIG = new CipherConfig("pxy01", "c3Iv0a7Q", "Kp4vN8sD", "w2Qe7RzB");

	public static class KeyInfo {
		private final int keyType;
		private final int keyIndex;

		KeyInfo(int keyType, int keyIndex) {
			this.keyType = keyType;
			this.keyIndex = keyIndex;
		}

		public int getKeyType() {
			return keyType;
		}

		public int getKeyIndex() {
			return keyIndex;
		}
	}

	/** The keys of the set: the primary key is the DES key, the secondary key the IV. */
	public static class ProxyConfig {
		private final String primaryKey;
		private final String secondaryKey;

		ProxyConfig(String primaryKey, String secondaryKey) {
			this.primaryKey = primaryKey;
			this.secondaryKey = secondaryKey;
		}

		public String getPrimaryKey() {
			return primaryKey;
		}

		public String getSecondaryKey() {
			return secondaryKey;
		}
	}

	/** The key set as the init request describes it, with its keys. */
	public static class CipherConfig extends ProxyConfig {
		private final String proxyId;
		private final String encryptIv;

		CipherConfig(String proxyId, String encryptIv, String primaryKey, String secondaryKey) {
			super(primaryKey, secondaryKey);
			this.proxyId = proxyId;
			this.encryptIv = encryptIv;
		}

		public String getProxyId() {
			return proxyId;
		}

		public String getEncryptIv() {
			return encryptIv;
		}
	}

	public static int getKeySeq() {
		return KEY_SEQ;
	}

	public static KeyInfo getKeyInfo() {
		return KEY_INFO;
	}

	public static CipherConfig getCipherConfig() {
		return CIPHER_CONFIG;
	}

	/** The screen density in dpi. */
	public static int getDensity() {
		// Resources.getSystem gives the system display metrics, so no Context is needed.
		return Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	/** The first 8 bytes of the text (zero padded). */
	private static byte[] bytes8(String s) {
		// DES needs exactly 8 key bytes: longer text is cut and shorter text is padded with zero
		// bytes, counted in UTF-8 bytes, not characters; "abc" gives a, b, c and five zeros.
		byte[] out = new byte[8];
		byte[] b = s.getBytes(UTF8);
		System.arraycopy(b, 0, out, 0, Math.min(8, b.length));
		return out;
	}

	private static Cipher cipher(int mode, String key, String iv) throws GeneralSecurityException {
		SecretKeySpec spec = new SecretKeySpec(bytes8(key), "DES");
		Cipher c;
		// A null iv selects ECB, which takes no IV; any other value selects CBC with that IV.
		if (iv == null) {
			c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			c.init(mode, spec);
		} else {
			c = Cipher.getInstance("DES/CBC/PKCS5Padding");
			c.init(mode, spec, new IvParameterSpec(bytes8(iv)));
		}
		return c;
	}

	/** DES/CBC with the IV; Base64 text, or "" when data or key is missing. */
	public static String encrypt(String data, String key, String iv) {
		// iv may be null here, which means ECB by way of cipher().
		if (data == null || key == null) {
			return "";
		}
		try {
			// PKCS5 padding always adds 1 to 8 bytes, so 8 bytes of input encrypt to 16.
			byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(UTF8));
			// NO_WRAP gives one Base64 line with no line breaks.
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			Logger.error("encrypt: " + e);
			return "";
		}
	}

	/** DES/ECB; Base64 text. */
	public static String encrypt(String data, String key) {
		return encrypt(data, key, null);
	}

	public static String decrypt(String data, String key, String iv) {
		if (data == null || key == null) {
			return "";
		}
		try {
			// Bad Base64 throws IllegalArgumentException, and a wrong key or bad padding throws
			// GeneralSecurityException; both end in "" below.
			byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(data, Base64.NO_WRAP));
			// A wrong key can still pass the padding check now and then and return garbled text
			// instead of "".
			return new String(out, UTF8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			Logger.error("decrypt: " + e);
			return "";
		}
	}

	/** Reverses encrypt(data, key). */
	public static String decrypt(String data, String key) {
		return decrypt(data, key, null);
	}

	private static byte[] md5(String s) {
		try {
			return MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
		} catch (GeneralSecurityException e) {
			// Every Java platform must provide MD5, so this path is not expected in practice.
			throw new IllegalStateException(e);
		}
	}

	/** The MD5 digest of the text as 32 lower-case hex digits. */
	public static String sign(String data) {
		// BigInteger(1, ...) reads the digest as a positive number, and %032x puts back the
		// leading zeros that toString would drop.
		return String.format("%032x", new BigInteger(1, md5(data)));
	}

	/**
	 * Signs data with an RSA private exponent and modulus (both hex): the MD5 digest raised to the
	 * exponent mod the modulus, as lower-case hex. The public exponent recovers the digest.
	 */
	public static String encryptWithKeys(String data, String privateKey, String modulus) {
		try {
			// trim allows whitespace around the hex text; a null key throws NullPointerException,
			// which this catch does not handle.
			BigInteger d = new BigInteger(privateKey.trim(), 16);
			BigInteger n = new BigInteger(modulus.trim(), 16);
			// toString(16) drops leading zeros, so unlike sign the length is not fixed. Small
			// example: digest 5, d 3 and n 33 give 125 mod 33 = 26, hex "1a".
			return new BigInteger(1, md5(data)).modPow(d, n).toString(16);
		} catch (NumberFormatException | ArithmeticException e) {
			Logger.error("encryptWithKeys: " + e);
			return "";
		}
	}
}
