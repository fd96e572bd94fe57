/*
 * Right-button handler of the dialog PaySubmitCallback shows when retries for return codes -2, -1
 * or -99 run out: it logs a statistics event for the pay type and closes the progress.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class WaitQueryListener  extends MyClickListener{

    final PaySubmitCallback parent;

    WaitQueryListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	if (parent.payType == 4 || parent.payType==5) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1513);
		}else if (parent.payType == 2 || parent.payType == 11) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1607);
    	}else if (parent.payType == 8) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1707);
		} 
        // Only the progress closes; no query is posted, so this click does not resume polling.
        parent.dismissPD();
    }
}
