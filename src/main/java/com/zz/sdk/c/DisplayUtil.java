/*
 * Converts dp to pixels by forwarding to DensityUtil with its arguments swapped.
 */
package com.zz.sdk.c;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;

public class DisplayUtil {
	public static int dip2px(Context context, int dp) {
		return DensityUtil.dip2px(dp, context);
	}
}
