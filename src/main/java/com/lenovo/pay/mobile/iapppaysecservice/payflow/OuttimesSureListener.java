/*
 * Sure-button handler for the timeout tips dialog from PaySubmitCallback; it only logs one
 * statistics event, because the callback has already closed the progress and cancelled the task.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class OuttimesSureListener  extends MyClickListener{

    final PaySubmitCallback parent;

    OuttimesSureListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1509);
    }
}
