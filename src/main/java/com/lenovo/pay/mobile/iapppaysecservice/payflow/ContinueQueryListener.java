/*
 * Handles the left button of the dialog PaySubmitCallback shows when a pending order has used up
 * its retries: it logs a statistics event chosen by pay type, then restarts polling.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class ContinueQueryListener  extends MyClickListener{

    final PaySubmitCallback parent;

    ContinueQueryListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	if (parent.payType == 4 || parent.payType==5) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1510);
		}else if (parent.payType == 2 || parent.payType == 11) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1604);
    	}else if (parent.payType == 8) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1704);
		} 
        // Refilling remainingTimes before posting message 1 gives the restarted poll the full
        // maxTimes retries that PaySubmitCallback counts down.
        parent.controller.remainingTimes = parent.controller.maxTimes;
        parent.controller.handler.sendEmptyMessage(1);
        
    }
}
