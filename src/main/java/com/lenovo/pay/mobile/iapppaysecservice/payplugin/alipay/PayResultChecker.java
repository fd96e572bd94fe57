/*
 * The constructor takes resultStatus out of the answer. checkResult then cuts the signed content
 * and the quoted sign value out of the result part. It verifies them with SHA1withRSA against the
 * public key from the config.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.payplugin.PayConfigManager;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.AlipayConfig;
import com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay.util.Base64Codec;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads the Alipay client's answer "resultStatus={9000};memo={..};result={..}" and checks the RSA
 * signature of its result part with the Alipay public key from the config.
 * checkResult: 0 = no signed result, 1 = signature check failed, 2 = signature verified.
 * The payment succeeded only with 2 and resultStatus "9000".
 */
public final class PayResultChecker {
    public String resultStatus;
    private final String answer;
    private final Context context;

    public PayResultChecker(String answer, Context context) {
        this.answer = answer;
        this.context = context;
        int start = answer.indexOf("resultStatus={");
        // When the answer has no resultStatus tag, the field stays null.
        if (start >= 0) {
            start += "resultStatus={".length();
            // Example: "resultStatus={9000};memo={}" gives "9000".
            resultStatus = answer.substring(start, answer.indexOf('}', start));
        }
    }

    public int check() {
        return checkResult();
    }

    public int checkResult() {
        String content;
        String sign;
        try {
            // The result part runs from just after "result={" to the last closing brace of the
            // whole answer.
            String result = answer.substring(answer.indexOf("result={") + "result={".length(), answer.lastIndexOf('}'));
            int end = result.indexOf("&sign_type=");
            // The signed content is everything before "&sign_type="; when that tag is missing, end
            // is -1, substring throws, and the method returns 0.
            content = result.substring(0, end);
            int signStart = result.indexOf("&sign=\"", end) + "&sign=\"".length();
            // Example: a=1&sign_type="RSA"&sign="XYZ" gives content a=1 and sign XYZ.
            sign = result.substring(signStart, result.indexOf('"', signStart));
        } catch (RuntimeException e) {
            // Any cut that fails because a tag is missing means there is no signed result.
            return 0;
        }
        try {
            String publicKey = PayConfigManager.getInstance(context).getAlipayParams().publicKey;
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64Codec.decode(publicKey)));
            Signature verifier = Signature.getInstance("SHA1WithRSA");
            verifier.initVerify(key);
            verifier.update(content.getBytes(AlipayConfig.charset));
            // The content is encoded in AlipayConfig.charset before hashing, so it must match the
            // bytes that were signed.
            return verifier.verify(Base64Codec.decode(sign)) ? 2 : 1;
        } catch (Exception e) {
            // A missing or malformed public key, bad Base64 or an unavailable algorithm all count
            // as a failed check (1), not as 0.
            return 1;
        }
    }
}
