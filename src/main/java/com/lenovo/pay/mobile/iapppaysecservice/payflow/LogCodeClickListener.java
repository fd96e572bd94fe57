/*
 * Dialog click handler that logs a statistics event carrying its stored code as text: event 1514,
 * 1608 or 1708 for pay types 4 or 5, 2 or 11, and 8. It then may retry the query and always
 * records the order id.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.stats.StatisticsLogger;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class LogCodeClickListener extends MyClickListener {

    final PayQueryCallback owner;
    final int code;
    final int action;

    LogCodeClickListener(PayQueryCallback owner,
            int code, int action) {
        this.owner = owner;
        this.code = code;
        this.action = action;
    }

    @Override
    public final void onDlgClick(View view) {
        if ((this.owner.payType == 4) || (this.owner.payType == 5))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1514,
                    "" + this.code);
        else if ((this.owner.payType == 2) || (this.owner.payType == 11))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1608,
                    "" + this.code);
        else if (this.owner.payType == 8)
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1708,
                    "" + this.code);
        // Only action 2 calls retryQuery; lastOrderId is set afterwards for every action value.
        if (this.action == 2)
            PayQueryController.retryQuery(this.owner.controller);
        PayQueryController.lastOrderId = this.owner.orderId;
    }
}
