/*
 * Runnable that, if the controller's wait dialog is still showing, cancels it and then replays a
 * click on the controller's action view.
 */
package com.zz.sdk.b;

import com.zz.sdk.c.ErrorReporter;

class DismissTimeoutTask implements Runnable {
	final PaymentDialogController controller;

	DismissTimeoutTask(final PaymentDialogController controller) {
		super();
		this.controller = controller;
	}

	@Override
	public void run() {
		if (controller.waitDialog.isShowing()) {
			try {
				controller.waitDialog.cancel();
			} catch (Exception e) {
				ErrorReporter.log(e.getClass().getName());
			}
			// The click is replayed only when the dialog was showing, even if cancel threw and was
			// logged.
			controller.onClick(controller.actionView);
		}
	}
}
