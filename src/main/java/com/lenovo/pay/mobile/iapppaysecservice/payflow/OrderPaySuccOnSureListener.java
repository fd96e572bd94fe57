/*
 * Confirm handler for the dialog OrderResultCallback shows on return code 220; clicking reports
 * success by calling paySucc on the parent's cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class OrderPaySuccOnSureListener extends MyClickListener {

    final OrderResultCallback parent;

    OrderPaySuccOnSureListener(OrderResultCallback orderResultCallBack) {
        this.parent = orderResultCallBack;
    }

    @Override
    public final void onDlgClick(View view) {
        this.parent.cashier.paySucc();
    }
}
