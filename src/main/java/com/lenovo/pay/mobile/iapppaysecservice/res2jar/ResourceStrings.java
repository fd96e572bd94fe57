/*
 * Gives the static PayResourceUtils lookups an instance form.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lenovo.pay.mobile.iapppaysecservice.utils.PayResourceUtils;

/** Strings, string arrays and ids by name through PayResourceUtils (init stores the Context). */
public class ResourceStrings extends PayResourceUtils {
    public static ResourceStrings getInstance(Context context) {
        // init runs on every getInstance, so the shared Context becomes the one from the latest
        // caller.
        init(context);
        return new ResourceStrings();
    }

    public Drawable getDrawable(String name) {
        // appContext is the Context stored by the last init.
        return getDrawable(appContext, name);
    }
}
