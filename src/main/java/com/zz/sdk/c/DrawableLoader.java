/*
 * Both images load through AssetImageLoader, so a missing file gives a null drawable rather than
 * an exception.
 */
package com.zz.sdk.c;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a pressed/normal selector from two images in the assets' zz_res folder.
 */
public class DrawableLoader {
	public static StateListDrawable createSelector(Context context, String pressed, String normal) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed },
				AssetImageLoader.loadDrawable(context, "zz_res/" + pressed));
		// The empty state set matches any state. It must come after the pressed entry, or it would
		// always win.
		selector.addState(new int[0], AssetImageLoader.loadDrawable(context, "zz_res/" + normal));
		return selector;
	}
}
