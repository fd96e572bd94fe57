// Stand-in for the UnionPay mobile payment plug-in (UPOMP), not the real SDK.
package com.unionpay.upomp.bypay.util;

/**
 * The result of the last plug-in payment: XML with a respCode, "0001" (cancelled) unless a test
 * calls setRespCode("0000") (paid) or another code (failed).
 */
public class UPOMP {
    private static String respCode = "0001";

    public static void setRespCode(String code) {
        respCode = code;
    }

    public static String getPayResult() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp><respCode>" + respCode + "</respCode></upomp>";
    }
}
