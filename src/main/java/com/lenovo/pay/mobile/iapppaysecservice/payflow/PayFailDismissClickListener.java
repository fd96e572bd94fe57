/*
 * Dialog click handler for a pay query that calls payFail on the controller's cashier before
 * calling dismissPD on the owner, the same steps as PayFailClickListener.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailDismissClickListener extends MyClickListener {

    final PayQueryCallback owner;

    PayFailDismissClickListener(PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.controller.cashier.payFail();
        this.owner.dismissPD();
    }
}
