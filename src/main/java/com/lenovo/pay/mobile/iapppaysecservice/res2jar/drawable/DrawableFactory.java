/*
 * A state list of two rounded rectangles that share a one-pixel grey border.
 */
package com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Builds the dialogs' button background in code: light when normal, darker when pressed. */
public class DrawableFactory {
    public static Drawable newButtonDrawable(Context context) {
        // The 6dp corner radius is converted to pixels: at density 2.0 it is 12px.
        float r = 6 * context.getResources().getDisplayMetrics().density;
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[] {android.R.attr.state_pressed}, shape("#d6d6d6", r));
        // The empty state set matches every state, and StateListDrawable uses the first entry that
        // matches, so this entry must come after the pressed one.
        states.addState(new int[0], shape("#ffffff", r));
        return states;
    }

    private static GradientDrawable shape(String color, float radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        gd.setColor(Color.parseColor(color));
        // The stroke width of 1 is in raw pixels and is not scaled by density.
        gd.setStroke(1, Color.parseColor("#c8c8c8"));
        return gd;
    }
}
