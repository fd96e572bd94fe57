/*
 * Only holds the Context it was built with.
 */
package com.zz.sdk.b;

import android.content.Context;

/**
 * The pay channel panel; its grid cells are made in this context.
 */
class ChannelPanel {
	final Context context;

	ChannelPanel(Context context) {
		this.context = context;
	}
}
