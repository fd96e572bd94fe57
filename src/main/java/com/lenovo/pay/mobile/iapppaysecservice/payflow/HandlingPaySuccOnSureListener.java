/*
 * Confirm handler for the dialog HandlingResultCallback shows on return code 220; clicking reports
 * success by calling paySucc on the parent's cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class HandlingPaySuccOnSureListener extends MyClickListener {

	final HandlingResultCallback parent;

	HandlingPaySuccOnSureListener(HandlingResultCallback handlingResultCallBack) {
		this.parent = handlingResultCallBack;
	}

	@Override
	public final void onDlgClick(View view) {
		this.parent.cashier.paySucc();
	}
}
