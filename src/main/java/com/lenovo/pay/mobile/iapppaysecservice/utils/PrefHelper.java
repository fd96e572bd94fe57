package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** The cashier's name for PayPrefHelper. */
public class PrefHelper extends PayPrefHelper {
	public PrefHelper(Context context) {
		super(context);
	}

	public PrefHelper(Context context, String file) {
		super(context, file);
	}
}
