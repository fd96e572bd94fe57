/*
 * Turns resource names into ids and values at run time, within the calling package. Every lookup
 * that takes a Context goes through getIdentifier, which also refreshes appContext, so the
 * Context-less forms work only after some Context has passed through. A name that matches nothing
 * gives id 0, which the value getters pass on to Resources, and Resources then throws
 * NotFoundException.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Resolves resources by name through getIdentifier. The forms without a Context use the
 * application Context stored by init or by the last call that passed one.
 */
public class PayResourceUtils {
    protected static Context appContext;

    public static void init(Context context) {
        // Stores the application context so that later Context-less calls do not depend on an
        // activity staying alive; if that context is null, the given context itself is kept.
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    public static int getIdentifier(Context context, String name, String type) {
        init(context);
        // Looks the name up in the caller's own package; for example, (ctx, "title", "id") gives
        // that package's R.id.title, or 0 when there is none.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getIdRes(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getLayoutId(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getLayoutRes(Context context, String name) {
        return getLayout(context, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getDrawableId(context, name));
    }

    public static int getColor(Context context, String name) {
        return context.getResources().getColor(getIdentifier(context, name, "color"));
    }

    public static int getId(String name) {
        return getId(appContext, name);
    }

    public static String getString(String name, Object... args) {
        return appContext.getResources().getString(getIdentifier(appContext, name, "string"), args);
    }

    public static String[] getStringArray(String name) {
        return appContext.getResources().getStringArray(getIdentifier(appContext, name, "array"));
    }
}
