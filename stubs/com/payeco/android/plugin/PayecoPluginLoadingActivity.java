// Stand-in for the Payeco payment plug-in's entry activity, not the real SDK.
package com.payeco.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Takes the request XML (extra "upPay.Req"), answers at once with the same message plus a
 * respCode, broadcast as "com.payeco.plugin.payend.broadcast" with extra "upPay.Rsp", and closes.
 * The answer is "0002" (cancelled) unless a test calls setRespCode("0000") (paid) or another code.
 */
public class PayecoPluginLoadingActivity extends Activity {
    private static String respCode = "0002";

    public static void setRespCode(String code) {
        respCode = code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent().getStringExtra("upPay.Req");
        Log.i("PayecoPlugin", "request " + request);
        String answer = request.replaceFirst("</(\\w+)>\\s*$", "<respCode>" + respCode + "</respCode></$1>");
        Intent result = new Intent("com.payeco.plugin.payend.broadcast");
        result.putExtra("upPay.Rsp", answer);
        sendBroadcast(result);
        finish();
    }
}
