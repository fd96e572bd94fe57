/*
 * Static helpers that build a dialog and show it at once. One gives a spinner and returns the
 * ProgressDialog for the caller to dismiss. The others give alerts whose one confirm button only
 * closes them.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public final class AlertDialogUtil {

    public static ProgressDialog showProgress(Context context, String message, boolean cancelable) {
        // indeterminate is passed as false; cancelable decides whether Back can close the spinner.
        return ProgressDialog.show(context, null, message, false, cancelable);
    }

    public static void show(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    public static void showAlert(Activity activity, String title, String message) {
        // The positive button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }

    public static void showAlertWithIcon(Context context, String title, String message, int iconId) {
        new AlertDialog.Builder(context).setIcon(iconId).setTitle(title).setMessage(message)
                .setPositiveButton("确定", null).show();
    }
}
