/*
 * Handles the pay-result dialog's button: it dismisses the dialog, then finishes the shared
 * ChargeActivity instance only when SdkConfig.finishAfterPay is set.
 */
package com.zz.sdk.b;

import android.view.View;

import com.zz.sdk.activity.ChargeActivity;
import com.zz.sdk.c.SdkConfig;

class PayResultClickListener implements View.OnClickListener {
	final PayResultDialog dialog;

	PayResultClickListener(final PayResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		// Dismissing before finishing keeps the dialog's window from outliving its activity.
		dialog.dismiss();
		if (SdkConfig.finishAfterPay) {
			ChargeActivity.instance.finish();
		}
	}
}
