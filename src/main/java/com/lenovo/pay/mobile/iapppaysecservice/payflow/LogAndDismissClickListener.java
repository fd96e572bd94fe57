/*
 * Confirm handler for a pay query dialog. It logs a statistics event by the owner's pay type: 1511
 * for 4 or 5, 1605 for 2 or 11, 1705 for 8, and none otherwise. It then calls dismissPD and may
 * record the order id.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.stats.StatisticsLogger;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class LogAndDismissClickListener extends MyClickListener {

    final PayQueryCallback owner;

    LogAndDismissClickListener(PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        if ((this.owner.payType == 4) || (this.owner.payType == 5))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1511);
        else if ((this.owner.payType == 2) || (this.owner.payType == 11))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1605);
        else if (this.owner.payType == 8)
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1705);
        this.owner.dismissPD();
        // Only types other than 2, 4, 5 and 8 record lastOrderId, so type 11 and unlogged types
        // set it.
        if ((this.owner.payType != 8) && (this.owner.payType != 2)
                && (this.owner.payType != 4)
                && (this.owner.payType != 5))
            PayQueryController.lastOrderId = this.owner.orderId;
    }
}
