/*
 * Radio-group check listener tied to a PaymentDialogController; its callback ignores the group and
 * checked id and does nothing.
 */
package com.zz.sdk.b;

import android.widget.RadioGroup;

class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
	final PaymentDialogController controller;

	CheckChangeListener(final PaymentDialogController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void onCheckedChanged(final RadioGroup group, final int checkedId) {
	}
}
