/*
 * Signs a string with SHA1withRSA: the Base64 PKCS#8 private key is decoded with Base64Codec, the
 * text is encoded in charSet, and the signature bytes come back as Base64. Any failure, such as a
 * key that does not parse or an unknown charset, is printed and null is returned.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public final class RsaSigner {
    public static String rsaSign(String source, String privateKey,
            String charSet) {
        String sign = null;
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Codec.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature sig = Signature.getInstance("SHA1WithRSA");

            sig.initSign(priKey);
            sig.update(source.getBytes(charSet));

            byte[] signed = sig.sign();
            sign = Base64Codec.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }
}
