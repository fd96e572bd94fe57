/*
 * Progress callback for a direct payment. It runs the base post-execute step first, then passes
 * the response to the caller or shows a dialog according to the return code. The 331 and 220
 * dialogs end the payment through the cashier, while the fallback dialog's confirm does nothing.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.app.Activity;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.task.ProgressCallback;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;

/**
 * Handles a direct payment response. Codes 0, 106 and 318 go to the caller, 331 leads to failure, 220
 * leads to success, and any other code only shows its message.
 */
final class PayResultCallback extends ProgressCallback {

    final CashierPayer payer;
    final PayCallback callback;
    final Activity activity;
    final PayCashier cashier;

    /**
     * progressActivity goes only to the base constructor; act is the activity used for dialogs and
     * resource strings.
     */
    PayResultCallback(CashierPayer cashierPayer, Activity progressActivity,
            String title, PayCallback callBack, Activity act,
            PayCashier payCashier) {
        super(progressActivity, title);
        this.payer = cashierPayer;
        this.callback = callBack;
        this.activity = act;
        this.cashier = payCashier;
    }

    @Override
    public final void onPostExecute(BaseResponse response) {
        // Called before any branch, so the base step runs for every return code, unlike
        // OrderResultCallback where it runs only for 0.
        super.onPostExecute(response);
        // Only these three codes reach the callback. Every other code ends in a dialog that cannot
        // be cancelled or dismissed by touching outside.
        if ((response.getRetCode() == 0)
                || (response.getRetCode() == 106) || (response.getRetCode() == 318)) {
            this.callback.onResponse(response);
            return;
        }
        // The 331 dialog shows response.message as it stands, with no fallback text when that
        // message is empty.
        if (response.getRetCode() == 331) {
            (new MessageTipsDialog(this.activity))
                    .setMessage(response.message).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setOnSureEvent(new PayFailOnSureListener(this)).show();
            return;
        }
        if (response.getRetCode() == 220) {
            // An empty message on 220 becomes the localized pay_finished string, written back onto
            // the response.
            if (TextUtils.isEmpty(response.message)) {
                ResourceStrings.init(this.activity);
                response.message =
                        ResourceStrings.getString("pay_finished");
            }
            (new MessageTipsDialog(this.activity))
                    .setMessage(response.message).setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setOnSureEvent(new PaySuccOnSureListener(this)).show();
            return;
        }
        // For any other code, such as 500 with no message, the text falls back to
        // pay_network_unconnent.
        if (TextUtils.isEmpty(response.message)) {
            ResourceStrings.init(this.activity);
            response.message = ResourceStrings.getString(
                    "pay_network_unconnent");
        }
        (new MessageTipsDialog(this.activity))
                .setMessage(response.message).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnSureEvent(new NoopOnSureListener(this)).show();
    }
}
