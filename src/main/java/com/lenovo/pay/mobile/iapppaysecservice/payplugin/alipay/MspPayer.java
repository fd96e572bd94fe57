/*
 * pay runs the blocking Alipay SDK call on a new thread and sends the answer string to the
 * caller's Handler, which receives it on its own thread. handleError shows a failure toast on the
 * Activity that the last pay call stored.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/**
 * Hands a signed order to the Alipay client and posts its answer
 * ("resultStatus={..};memo={..};result={..}") to the handler as message 2.
 */
public final class MspPayer {
    private Activity activity;

    public void pay(final String orderInfo, final Handler handler, Activity act) {
        // Stored for handleError, so handleError needs an earlier pay call; before one, activity
        // is null.
        activity = act;
        final AliPay client = new AliPay(act, handler);
        // The client call blocks until the user leaves Alipay, so it runs off the UI thread.
        new Thread() {
            public void run() {
                String result = client.pay(orderInfo);
                Logger.debug("msp result: " + result);
                // obtainMessage ties the message to this handler, with what 2 and the raw answer
                // as obj.
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }.start();
    }

    void handleError() {
        // ResourceStrings needs its Context before getString can work, so init runs first every
        // time.
        ResourceStrings.init(activity);
        Toast.makeText(activity, ResourceStrings.getString("pay_remote_call_failed", new Object[0]),
                Toast.LENGTH_SHORT).show();
    }
}
