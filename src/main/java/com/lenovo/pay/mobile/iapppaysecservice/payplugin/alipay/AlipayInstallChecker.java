package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.content.Context;

/**
 * The same check as AlipayClientHelper, under the name SelectAmountActivity uses.
 */
public final class AlipayInstallChecker extends AlipayClientHelper {
    public AlipayInstallChecker(Context context) {
        super(context);
    }
}
