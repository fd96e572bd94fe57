/*
 * Right-button handler of the pending-status dialog in PaySubmitCallback: it logs a statistics
 * event for the pay type and closes the progress dialog without posting another query.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class QueryLaterListener  extends MyClickListener{

    final PaySubmitCallback parent;

    QueryLaterListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	if (parent.payType == 4 || parent.payType==5) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1511);
		}else if (parent.payType == 2 || parent.payType == 11) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1605);
    	}else if (parent.payType == 8) {
			StatisticsLogger.getInstance(parent.controller.activity).log(1705);
		} 
        // No message 1 is posted and remainingTimes stays spent, so polling ends here unless
        // another path restarts it.
        parent.dismissPD();
    }
}
