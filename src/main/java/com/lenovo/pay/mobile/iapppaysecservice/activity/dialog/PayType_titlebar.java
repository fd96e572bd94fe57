/*
 * Builds in code the 40dp title bar placed at the top of the pay-type dialog: a horizontal
 * LinearLayout with a gradient background, a centered white title TextView and a thin line view.
 * The bar gets the id ResourceStrings returns for titlebar, and the title gets the one for
 * t_title. The dialog later uses those ids to find the title and set its text.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;

public class PayType_titlebar {
    public static View getView(Activity c) {
        LinearLayout titlebar = new LinearLayout(c);
        int titlebarHeight = DensityUtil.dip2px(40, c);
        titlebar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titlebarHeight));
        ResourceStrings.init(c);
        titlebar.setId(ResourceStrings.getId("titlebar"));

        int lrPadding = DensityUtil.dip2px(5, c);
        titlebar.setPadding(lrPadding, 0, lrPadding, 0);
        // Three color stops, spread from top to bottom by the TOP_BOTTOM orientation.
        int colors[] = {Color.parseColor("#15b3f9"),
                Color.parseColor("#149bd7"),
                Color.parseColor("#108fc8")};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setShape(GradientDrawable.RECTANGLE);
        float r = ScreenUtils.getRadius(c, 3);
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so only the top corners are rounded.
        float[] radius = {r, r, r, r, 0, 0, 0, 0};
        gd.setCornerRadii(radius);
        gd.setStroke(1, Color.parseColor("#0c9efe"));
        titlebar.setBackgroundDrawable(gd);

        TextView title = new TextView(c);
        ResourceStrings.init(c);
        title.setId(ResourceStrings.getId("t_title"));
        title.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        title.setTextSize(18);

        title.setTextColor(Color.parseColor("#ffffff"));
        title.setGravity(Gravity.CENTER);
        titlebar.addView(title);

        View titleUnderLine = new View(c);
        int underLineheight = DensityUtil.dip2px(1, c);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, underLineheight);
        titleUnderLine.setLayoutParams(layoutParams);
        // The margins are set after setLayoutParams, but on the same params object, so they still
        // apply; both reuse the 1dp line height.
        layoutParams.leftMargin = underLineheight;
        layoutParams.rightMargin = underLineheight;
        titleUnderLine.setBackgroundColor(Color.parseColor("#0c9efe"));

        titlebar.addView(titleUnderLine);
        return titlebar;
    }
}
