/*
 * Builds a two-button pay-type prompt entirely in code and wraps it in a YDialog. The constructor
 * assembles a fixed-width card: a title bar from PayType_titlebar, a centered prompt text, a
 * confirm button with an HTML label, and a cancel button labelled with a string from
 * ResourceStrings. After setContentView it finds the title, message and buttons again by id and
 * stores them in fields, which the chained setters then change. Only the cancel button gets a
 * default listener; the confirm button does nothing on click until a setOnSureEvent overload is
 * called.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.drawable.DrawableFactory;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DensityUtil;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResIdLookup;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;

public class PayTypeSelectConfirmDialog {
    /**
     * cancelBtn and sureBtn are assigned from the lookups by the dlg_cancel and dlg_sure ids after
     * setContentView.
     */
    private Button cancelBtn;
    private Button sureBtn;
    private TextView messageTV;
    private YDialog dialog;
    /**
     * titlebar is the view found by the titlebar id; title is the t_title text view searched for
     * inside it.
     */
    private View titlebar;
    private TextView title;

    public PayTypeSelectConfirmDialog(Activity activity) {
        dialog = new YDialog(activity);

        FrameLayout root = new FrameLayout(activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout content = new LinearLayout(activity);
        root.addView(content);

        // w and mw are equal, so the card's fixed width and its minimum width are both 280dp
        // converted to pixels.
        int w = DensityUtil.dip2px(280, activity);
        int mw = DensityUtil.dip2px(280, activity);

        content.setLayoutParams(new FrameLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
        content.setOrientation(LinearLayout.VERTICAL);

        // Card background: a light rectangle with a 4-pixel stroke, whose corner radius comes from
        // ScreenUtils.getRadius with 0 passed in.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(ScreenUtils.getRadius(activity, 0));
        gd.setColor(Color.parseColor("#f8f8f8"));
        // 设置边界颜色
        gd.setStroke(4, Color.parseColor("#2b9ae2"));
        content.setBackgroundDrawable(gd);
        content.setMinimumWidth(mw);

        // This frame takes the id ResourceStrings gives for titlebar, the same name
        // PayType_titlebar uses for the bar it wraps.
        FrameLayout flTitle = new FrameLayout(activity);
        ResourceStrings.init(activity);
        flTitle.setId(ResourceStrings.getId("titlebar"));
        LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        flTitle.setLayoutParams(layoutParamsTitle);

        View titleBar = PayType_titlebar.getView(activity);
        flTitle.addView(titleBar);
        content.addView(flTitle);

        TextView tv = new TextView(activity);
        ResourceStrings.init(activity);
        tv.setId(ResourceStrings.getId("dlg_tv"));

        // The prompt is as wide as the card; 10dp side padding and 15dp top padding, with no
        // bottom padding, separate it from the title bar and the buttons.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mw, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams);
        tv.setGravity(Gravity.CENTER);

        int padding = DensityUtil.dip2px(10, activity);

        tv.setPadding(padding, DensityUtil.dip2px(15, activity), padding, 0);
        tv.setTextColor(Color.parseColor("#575757"));
        tv.setTextSize(17);

        // Default prompt text, in Chinese, asking the user to choose a payment method; setMessage
        // overwrites it.
        tv.setText("请选择支付方式");
        content.addView(tv);

        LinearLayout llBtnContent = new LinearLayout(activity);
        LinearLayout.LayoutParams layoutParamsBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llBtnContent.setPadding(padding, padding, padding, padding);
        llBtnContent.setLayoutParams(layoutParamsBtn);
        llBtnContent.setOrientation(LinearLayout.HORIZONTAL);

        Button btnSureClient = new Button(activity);
        ResourceStrings.init(activity);
        btnSureClient.setId(ResourceStrings.getId("dlg_sure"));
        int buttonSureHeight = DensityUtil.dip2px(40, activity);
        LinearLayout.LayoutParams BtnSureLayoutP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int BtnSureMarginBottom = DensityUtil.dip2px(5, activity);
        BtnSureLayoutP.setMargins(padding, padding, padding, padding);
        btnSureClient.setLayoutParams(BtnSureLayoutP);
        // Two-line label with a blue line, a break, then a red line. Html.fromHtml turns the font
        // tags into color spans, so the color from setTextColor below shows only where no font
        // color applies.
        String clientTipFmt = "<font size = \"2\" color=\"blue\" >支付宝客户端支付</font><br><font size = \"18\" color=\"red\">点击安装支付宝</font>";
        btnSureClient.setText(Html.fromHtml(clientTipFmt));
        btnSureClient.setBackgroundDrawable(DrawableFactory.newButtonDrawable(activity));
        btnSureClient.setTextColor(Color.parseColor("#cc6600"));
        int btnSurePadding = DensityUtil.dip2px(7, activity);
        btnSureClient.setPadding(btnSurePadding, btnSurePadding, btnSurePadding, btnSurePadding);
        content.addView(btnSureClient);

        // btnSureWap gets the dlg_cancel id, so it is the button stored in cancelBtn and driven by
        // the setOnCancelEvent overloads.
        Button btnSureWap = new Button(activity);
        ResourceStrings.init(activity);
        btnSureWap.setId(ResourceStrings.getId("dlg_cancel"));
        LinearLayout.LayoutParams BtnWapLayoutP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is padding * 2, which is 20dp where every other margin here is 10dp.
        BtnWapLayoutP.setMargins(padding, padding, padding, padding * 2);
        btnSureWap.setLayoutParams(BtnWapLayoutP);
        ResourceStrings.init(activity);
        btnSureWap.setText(ResourceStrings.getString("pay_btn_cancel"));
        btnSureWap.setBackgroundDrawable(DrawableFactory.newButtonDrawable(activity));
        btnSureWap.setTextColor(Color.parseColor("#515151"));
        btnSureWap.setPadding(btnSurePadding, btnSurePadding, btnSurePadding, btnSurePadding);
        content.addView(btnSureWap);

        // The code-built root replaces a layout resource here, and the lookups below search the
        // dialog's window, so they must come after this call.
        dialog.setContentView(root);

        // findViewById checks a group before its children. If ResIdLookup returns the id set
        // above, this finds the outer frame first, and the t_title search then goes down into the
        // wrapped bar.
        titlebar = dialog.findViewById(ResIdLookup.findId("titlebar"));
        title = (TextView) titlebar.findViewById(ResIdLookup.findId("t_title"));

        ResourceStrings.init(activity);
        messageTV = (TextView) dialog.findViewById(ResourceStrings.getId("dlg_tv"));

        ResourceStrings.init(activity);
        sureBtn = (Button) dialog.findViewById(ResourceStrings.getId("dlg_sure"));

        ResourceStrings.init(activity);
        cancelBtn = (Button) dialog.findViewById(ResourceStrings.getId("dlg_cancel"));

        // Default title, in Chinese, meaning a notice; setTitle replaces it.
        title.setText("提示");

        // Only the cancel button gets a default handler, and its onDlgClick adds nothing to what
        // MyClickListener does.
        cancelBtn.setOnClickListener(new MyClickListener(dialog) {
            @Override
            public void onDlgClick(View v) {

            }
        });


    }

    public PayTypeSelectConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public PayTypeSelectConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * id is a string resource id for TextView.setText(int), so an unknown id throws
     * Resources.NotFoundException; the same holds for the int overloads of setOnCancelEvent and
     * setOnSureEvent.
     */
    public PayTypeSelectConfirmDialog setMessage(int id) {
        messageTV.setText(id);
        return this;
    }

    public PayTypeSelectConfirmDialog setMessage(String msg) {
        messageTV.setText(msg);
        return this;
    }

    public PayTypeSelectConfirmDialog setTitle(String msg) {
        title.setText(msg);
        return this;
    }

    /**
     * Each setOnCancelEvent overload first binds the listener to this dialog. It then sets the
     * label from a resource id, a Spanned or a String; the listener-only form keeps the current
     * label.
     */
    public PayTypeSelectConfirmDialog setOnCancelEvent(int btn, MyClickListener listener) {
        listener.setDialog(dialog);
        cancelBtn.setText(btn);
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnCancelEvent(Spanned btn, MyClickListener listener) {
        listener.setDialog(dialog);
        cancelBtn.setText(btn);
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnCancelEvent(MyClickListener listener) {
        listener.setDialog(dialog);
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnCancelEvent(String btn, MyClickListener listener) {
        listener.setDialog(dialog);
        cancelBtn.setText(btn);
        cancelBtn.setOnClickListener(listener);
        return this;
    }

    /**
     * The setOnSureEvent overloads mirror setOnCancelEvent for the confirm button; every form
     * except the listener-only one replaces its HTML label.
     */
    public PayTypeSelectConfirmDialog setOnSureEvent(int btn, MyClickListener listener) {
        listener.setDialog(dialog);
        sureBtn.setText(btn);
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnSureEvent(Spanned btn, MyClickListener listener) {
        listener.setDialog(dialog);
        sureBtn.setText(btn);
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnSureEvent(MyClickListener listener) {
        listener.setDialog(dialog);
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public PayTypeSelectConfirmDialog setOnSureEvent(String btn, MyClickListener listener) {
        listener.setDialog(dialog);
        sureBtn.setText(btn);
        sureBtn.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

}
