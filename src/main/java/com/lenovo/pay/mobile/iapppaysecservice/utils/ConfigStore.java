package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** The order query's name for PayPrefHelper (the server config). */
public class ConfigStore extends PayPrefHelper {
	public ConfigStore(Context context) {
		super(context);
	}
}
