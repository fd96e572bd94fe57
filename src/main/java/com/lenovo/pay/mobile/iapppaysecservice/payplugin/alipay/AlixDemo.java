/*
 * Holds at most one progress dialog; closeProgress dismisses it and clears the field, so a second
 * call does nothing.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Activity that hosts a client payment; LegacyPayHandler reports the answer to it.
 */
public class AlixDemo extends Activity {
    ProgressDialog mProgress;

    final void closeProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }
}
