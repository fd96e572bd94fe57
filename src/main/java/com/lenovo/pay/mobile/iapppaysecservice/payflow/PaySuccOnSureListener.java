/*
 * Confirm handler for the dialog PayResultCallback shows on return code 220; clicking reports
 * success by calling paySucc on the parent's cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PaySuccOnSureListener extends MyClickListener {

    final PayResultCallback parent;

    PaySuccOnSureListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDlgClick(View view) {
        parent.cashier.paySucc();
    }
}
