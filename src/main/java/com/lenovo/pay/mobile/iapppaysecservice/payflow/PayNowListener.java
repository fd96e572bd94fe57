/*
 * Left-button handler of the dialog PaySubmitCallback shows when retries for return codes -2, -1
 * or -99 run out; it logs a statistics event for the pay type and restarts polling with a full
 * retry budget.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class PayNowListener  extends MyClickListener{

    final PaySubmitCallback parent;

    PayNowListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	if (parent.payType == 4 || parent.payType==5) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1512);
		}else if (parent.payType == 2 || parent.payType == 11) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1606);
    	}else if (parent.payType == 8) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1706);
		} 
        // Without this reset remainingTimes would still be spent, and the first retryable response
        // would reopen the dialog at once.
        parent.controller.remainingTimes = parent.controller.maxTimes;
        parent.controller.handler.sendEmptyMessage(1);
        
    }
}
