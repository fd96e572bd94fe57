/*
 * Converts a length in dp to whole pixels.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

public final class DensityUtil {
	/** Density-independent pixels to pixels, rounded. */
	public static int dip2px(float dp, Context context) {
		// Adding 0.5 before the cast rounds positive values: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dipToPx(int dp, Context context) {
		return dip2px(dp, context);
	}
}
