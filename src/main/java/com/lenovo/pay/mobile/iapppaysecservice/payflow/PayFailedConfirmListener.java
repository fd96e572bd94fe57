/*
 * Sure-button handler for the timeout tips dialog in PayQueryCallback: it logs a statistics event,
 * shows a short failure toast and records the polled order as the last one.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.stats.StatisticsLogger;

final class PayFailedConfirmListener  extends MyClickListener{

    final PayQueryCallback parent;

    PayFailedConfirmListener(PayQueryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	StatisticsLogger.getInstance(parent.controller.activity).log(1509);
    	Toast.makeText(parent.controller.activity, "支付失败", Toast.LENGTH_SHORT).show();
    	// lastOrderId is static, so the stored order id is shared by every PayQueryController and
    	// outlives this callback.
    	PayQueryController.lastOrderId = parent.orderId;
    }
}
