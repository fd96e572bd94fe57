/*
 * Confirm handler for the dialog PayResultCallback shows on return code 331; clicking reports
 * failure by calling payFail on the parent's cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailOnSureListener extends MyClickListener {

    final PayResultCallback parent;

    PayFailOnSureListener(PayResultCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onDlgClick(View v) {
        parent.cashier.payFail();
    }
}
