/*
 * Confirm handler for PayResultCallback's generic error dialog; its onDlgClick body is empty, so
 * confirming calls neither payFail nor paySucc.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class NoopOnSureListener extends MyClickListener {

    final PayResultCallback parent;

    NoopOnSureListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDlgClick(View view) {
    }
}
