/*
 * Confirm handler for the dialog HandlingResultCallback shows on return code -99; clicking reports
 * failure by calling payFail on the parent's cashier.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class HandlingPayFailOnSureListener extends MyClickListener {

	final HandlingResultCallback parent;

	HandlingPayFailOnSureListener(HandlingResultCallback handlingResultCallBack) {
		this.parent = handlingResultCallBack;
	}

	@Override
	public final void onDlgClick(View view) {
		this.parent.cashier.payFail();
	}
}
