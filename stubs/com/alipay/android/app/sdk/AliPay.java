// Stand-in for the Alipay client payment SDK (AliPay), not the real SDK.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * pay() answers "resultStatus={6001};memo={..};result={}" (the user left without paying), unless
 * a test calls setPaid(privateKey): then it answers "resultStatus={9000}" with the order, success
 * and an RSA (SHA1) signature made with that PKCS#8 Base64 key. setPaid(null) restores unpaid.
 */
public class AliPay {
    private static String signKey;

    public static void setPaid(String privateKey) {
        signKey = privateKey;
    }

    /**
     * The activity and handler are not kept, and pay() shows no payment screen, unlike the real
     * SDK, where pay() opens Alipay's own payment pages so the user can pay or leave.
     */
    public AliPay(Activity activity, Handler handler) {
    }

    /** Blocks until the payment ends; call it off the UI thread. */
    public String pay(String orderInfo) {
        Log.i("AliPay", "pay " + orderInfo);
        if (signKey == null) {
            return "resultStatus={6001};memo={cancelled};result={}";
        }
        int end = orderInfo.indexOf("&sign=");
        String content = (end < 0 ? orderInfo : orderInfo.substring(0, end)) + "&success=\"true\"";
        try {
            Signature signer = Signature.getInstance("SHA1WithRSA");
            signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.getDecoder().decode(signKey))));
            signer.update(content.getBytes("utf-8"));
            String sign = Base64.getEncoder().encodeToString(signer.sign());
            return "resultStatus={9000};memo={};result={" + content + "&sign_type=\"RSA\"&sign=\"" + sign + "\"}";
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
