// Stand-in for the TenPay service app's client helper (com.tenpay.android.service), not the real SDK.
package com.tenpay.android.service;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the service as installed and answers every payment as not paid (statusCode "-1"),
 * unless a test calls setPaid(true) (answer statusCode "0"), setFailCode(code) or setInstalled(false).
 */
public class TenpayServiceHelper {
    private static boolean installed = true;
    private static boolean paid;
    private static String failCode = "-1";

    public static void setInstalled(boolean value) {
        installed = value;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    /** The statusCode of an unpaid answer, e.g. "66200003". */
    public static void setFailCode(String code) {
        failCode = code;
    }

    public TenpayServiceHelper(Context context) {
    }

    public boolean isTenpayServiceInstalled() {
        return installed;
    }

    public void installTenpayService() {
        Log.i("TenpayServiceHelper", "install requested");
    }

    /** Answers with message what, obj a JSON string {statusCode, info, result}. */
    public void pay(Map<String, String> params, Handler handler, int what) {
        Log.i("TenpayServiceHelper", "pay " + params);
        JSONObject answer = new JSONObject();
        try {
            answer.put("statusCode", paid ? "0" : failCode);
            answer.put("info", paid ? "支付成功" : "未支付");
            answer.put("result", paid ? "token_id=" + params.get("token_id") : "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.sendMessage(handler.obtainMessage(what, answer.toString()));
    }
}
