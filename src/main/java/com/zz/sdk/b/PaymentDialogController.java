/*
 * Keeps the activity, the wait dialog and its action view. The owner sets the two package fields
 * before any click arrives.
 */
package com.zz.sdk.b;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Drives the wait dialog of a payment. A click on the action view (also fired by
 * DismissTimeoutTask when the wait runs out) shows the pending pay result.
 */
class PaymentDialogController implements View.OnClickListener {
	final Activity activity;
	Dialog waitDialog;
	View actionView;

	PaymentDialogController(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Clicks on any other view are ignored.
		if (view == actionView)
			new PayResultDialog(activity, true).show();
	}
}
