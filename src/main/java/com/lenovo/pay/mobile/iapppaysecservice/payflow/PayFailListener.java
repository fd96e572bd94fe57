/*
 * Sure-button handler for the dialog PaySubmitCallback shows on return code 332: it closes the
 * submit progress dialog, then reports the failure through the cashier's payFail.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class PayFailListener  extends MyClickListener{

    final PaySubmitCallback parent;

    PayFailListener(PaySubmitCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onDlgClick(View view) {
    	Double r = Double.parseDouble(parent.controller.config.getString("yingyongdou_rate", "10"));
    	parent.dismissPD();
        parent.controller.cashier.payFail();
    }
}
