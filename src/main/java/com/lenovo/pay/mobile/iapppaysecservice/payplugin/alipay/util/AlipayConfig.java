/*
 * Static fields for the whole process, with no locking; every reader sees the latest write, and
 * the empty account values stay empty until something assigns them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

/**
 * Alipay WAP settings. The account values are filled from the server config before each WAP
 * payment; secId (Alipay's sec_id, the signing type) "0001" signs with RSA, "MD5" with the MD5 key.
 */
public final class AlipayConfig {
    public static String partner = "";
    public static String sellerId = "";
    public static String privateKey = "";
    public static String key = "";
    public static String secId = "0001";
    public static String inputCharset = "utf-8";
    /**
     * charset sets the bytes that get signed and verified.
     */
    public static String charset = "utf-8";
}
