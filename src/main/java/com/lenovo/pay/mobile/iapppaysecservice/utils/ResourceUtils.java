/*
 * Static pass-throughs to PayResourceUtils. It is not a subclass, so only these four lookups are
 * reachable under this name, and each call also refreshes the stored application context.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;

/** The pay hub's name for PayResourceUtils; here getDrawable gives the drawable's id. */
public class ResourceUtils {
    public static int getId(Context context, String name) {
        return PayResourceUtils.getId(context, name);
    }

    public static int getLayout(Context context, String name) {
        return PayResourceUtils.getLayout(context, name);
    }

    public static int getColor(Context context, String name) {
        return PayResourceUtils.getColor(context, name);
    }

    public static int getDrawable(Context context, String name) {
        return PayResourceUtils.getDrawableId(context, name);
    }
}
