/*
 * Dialog confirm handler for a pay query result: it calls dismissPD on the owner and records the
 * owner's order id in PayQueryController.lastOrderId.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.response.OrderStatusResponse;

final class BalanceUpdateClickListener extends MyClickListener {

    final PayQueryCallback owner;
    final OrderStatusResponse info;

    BalanceUpdateClickListener(PayQueryCallback owner,
            OrderStatusResponse info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public final void onDlgClick(View view) {
        this.owner.dismissPD();
        PayQueryController.lastOrderId = this.owner.orderId;
        // The balance held by UserInfoManager is replaced with the response amount, not added to
        // it.
        UserInfoManager.getInstance().balance = this.info.amount;
    }
}
