// Stand-in for the UnionPay plug-in's utilities, not the real SDK.
package com.unionpay.upomp.bypay.util;

import android.content.Context;

public class Utils {
    public static Context appContext;

    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
