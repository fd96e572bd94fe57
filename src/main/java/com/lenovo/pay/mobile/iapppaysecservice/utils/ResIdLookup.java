/*
 * Context-less helpers that use appContext from PayResourceUtils, so they need an earlier init or
 * an earlier lookup that took a Context. getResDir only names the folder under the files dir and
 * does not create it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.graphics.drawable.Drawable;

import java.io.File;

/** Context-less lookups through PayResourceUtils, plus the resource pack's cache folder. */
public class ResIdLookup extends PayResourceUtils {
    public static int findId(String name) {
        return getId(name);
    }

    public static int getDrawableId(String name) {
        return getDrawableId(appContext, name);
    }

    public static Drawable getDrawable(String name) {
        return getDrawable(appContext, name);
    }

    /** Folder inside the files dir where unpacked pack resources are cached. */
    public static String getResDir() {
        return new File(appContext.getFilesDir(), "res_cache").getAbsolutePath();
    }
}
