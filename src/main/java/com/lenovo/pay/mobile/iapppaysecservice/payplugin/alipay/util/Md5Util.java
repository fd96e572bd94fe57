/*
 * Returns the MD5 digest of a string as 32 lowercase hex chars, encoding the text with
 * AlipayConfig.inputCharset first; if MD5 is unavailable it prints the error and returns "".
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public final class Md5Util {
    public static String md5Hex(String inStr) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        byte[] bytes = inStr.getBytes(Charset.forName(AlipayConfig.inputCharset));
        byte[] md5Bytes = md5.digest(bytes);
        StringBuffer hexValues = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = md5Bytes[i] & 0xff;
            // Pads each byte to two digits, since toHexString(5) is "5" but the digest needs "05".
            if (val < 16) {
                hexValues.append("0");
            }
            hexValues.append(Integer.toHexString(val));
        }
        return hexValues.toString();
    }
}
