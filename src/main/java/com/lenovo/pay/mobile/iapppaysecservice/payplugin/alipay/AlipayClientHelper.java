/*
 * Checks whether the Alipay client is installed by asking ScreenUtils about its package name,
 * using the Context given at construction.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;

/**
 * Tells whether the Alipay client app is installed.
 */
public class AlipayClientHelper {
    /**
     * Kept for the life of the helper; every isInstalled call uses it.
     */
    private final Context context;

    public AlipayClientHelper(Context context) {
        this.context = context;
    }

    public boolean isInstalled() {
        return ScreenUtils.isAppInstalled(context, "com.alipay.android.app");
    }
}
