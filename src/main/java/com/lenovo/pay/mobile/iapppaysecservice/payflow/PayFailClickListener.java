/*
 * Dialog click handler for a pay query: it reports failure through the controller's cashier, then
 * calls dismissPD on the owner.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailClickListener extends MyClickListener {

    final PayQueryCallback owner;

    PayFailClickListener(PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.controller.cashier.payFail();
        this.owner.dismissPD();
    }
}
