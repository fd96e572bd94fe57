/*
 * A plain Dialog with a transparent window background, whose content comes entirely from a
 * caller-supplied view.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class YDialog extends Dialog {

	public YDialog(Activity context) {
		super(context);
		// Replaces the default window background so the supplied view's own edges show through.
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	public void setView(View view) {
		setContentView(view);
	}

}
