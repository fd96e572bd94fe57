/*
 * Confirm handler for OrderResultCallback's error dialog; clicking calls the parent's dismissPD
 * without reporting success or failure to the cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class OrderDismissOnSureListener extends MyClickListener {
    final OrderResultCallback parent;

    OrderDismissOnSureListener(OrderResultCallback orderResultCallBack) {
        this.parent = orderResultCallBack;
    }

    @Override
    public final void onDlgClick(View view) {
        this.parent.dismissPD();
    }
}
