/*
 * Retry handler for a pay query dialog. It logs 1512, 1606 or 1706 for pay types 4 or 5, 2 or 11,
 * and 8, refills the controller's remainingQueries from maxQueryTimes, then posts message 2 to the
 * controller's handler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.stats.StatisticsLogger;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class LogAndRetryDismissClickListener extends MyClickListener {

    final PayQueryCallback owner;

    LogAndRetryDismissClickListener(PayQueryCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onDlgClick(View view) {
        if ((this.owner.payType == 4) || (this.owner.payType == 5))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1512);
        else if ((this.owner.payType == 2) || (this.owner.payType == 11))
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1606);
        else if (this.owner.payType == 8)
            StatisticsLogger.getInstance(this.owner.controller.activity).log(1706);
        // The count is restored before posting, so the retried query starts with its full number
        // of attempts.
        this.owner.controller.remainingQueries =
                this.owner.controller.maxQueryTimes;
        this.owner.controller.handler.sendEmptyMessage(2);
    }
}
