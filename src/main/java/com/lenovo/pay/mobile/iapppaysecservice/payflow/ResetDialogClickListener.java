/*
 * Dialog click handler for a pay query that calls dismissPD on the owner and then records its
 * order id in PayQueryController.lastOrderId.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class ResetDialogClickListener extends MyClickListener {

    final PayQueryCallback owner;

    ResetDialogClickListener(PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.dismissPD();
        PayQueryController.lastOrderId = this.owner.orderId;
    }
}
