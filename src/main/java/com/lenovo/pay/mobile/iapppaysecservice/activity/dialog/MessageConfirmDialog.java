/*
 * Wraps a YDialog that holds a message and two buttons, built from a layout resource and
 * configured through chained setters that each return this. The constructor inflates the layout
 * and paints its three containers white. It gives each button a MyClickListener bound to the
 * dialog, with an empty onDlgClick; the setOnLeftEvent and setOnRightEvent overloads replace those
 * listeners. Setters can run in any order before show(), which only displays the dialog.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ResourceUtil;

public class MessageConfirmDialog {
    private Button btnLeft;
    private Button btnRight;
    private TextView messageTV;
    private YDialog dialog;

    public MessageConfirmDialog(Activity activity) {
        dialog = new YDialog(activity);
        dialog.setContentView(ResourceUtil.getLayoutId(activity, "layout_confirm_dialog"));

        RelativeLayout rl = (RelativeLayout) dialog.findViewById(ResourceUtil.getId(
                activity, "rl_confirm_dialog"));
        LinearLayout ll = (LinearLayout) dialog.findViewById(ResourceUtil.getId(activity,
                "ll_confirm_dialog"));
        LinearLayout llbtn = (LinearLayout) dialog.findViewById(ResourceUtil.getId(activity,
                "ll_confirm_dialog_btns"));

        // All three containers are forced to white here, whatever background the layout gives
        // them.
        rl.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ll.setBackgroundColor(Color.parseColor("#FFFFFF"));
        llbtn.setBackgroundColor(Color.parseColor("#FFFFFF"));

        messageTV = (TextView) dialog.findViewById(ResourceUtil.getId(activity,
                "dialog_tv_msg"));
        btnLeft = (Button) dialog
                .findViewById(ResourceUtil.getId(activity, "dialog_button_left"));
        btnRight = (Button) dialog.findViewById(ResourceUtil.getId(activity,
                "dialog_button_right"));

        // These are the default handlers: the overridden onDlgClick does nothing, so a click does
        // only what MyClickListener itself does.
        btnLeft.setOnClickListener(new MyClickListener(dialog) {
            @Override
            public void onDlgClick(View v) {

            }
        });
        btnRight.setOnClickListener(new MyClickListener(dialog) {
            @Override
            public void onDlgClick(View v) {

            }
        });

    }

    public MessageConfirmDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public MessageConfirmDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * The int is a string resource id passed to TextView.setText(int), not a number to display; an
     * unknown id throws Resources.NotFoundException.
     */
    public MessageConfirmDialog setMessage(int id) {
        messageTV.setText(id);
        return this;
    }

    public MessageConfirmDialog setMessage(Spanned text) {
        messageTV.setText(text);
        return this;
    }

    public MessageConfirmDialog setMessage(String msg) {
        messageTV.setText(msg);
        return this;
    }

    /**
     * Binds the listener to this dialog before attaching it, replacing the button's earlier
     * listener; the button text stays as it is.
     */
    public MessageConfirmDialog setOnLeftEvent(MyClickListener listener) {
        listener.setDialog(dialog);
        btnLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Same as the one-argument form, but also replaces the left button's label with btn.
     */
    public MessageConfirmDialog setOnLeftEvent(String btn, MyClickListener listener) {
        listener.setDialog(dialog);
        btnLeft.setText(btn);
        btnLeft.setOnClickListener(listener);
        return this;
    }

    public MessageConfirmDialog setOnRightEvent(MyClickListener listener) {
        listener.setDialog(dialog);
        btnRight.setOnClickListener(listener);
        return this;
    }

    public MessageConfirmDialog setOnRightEvent(String btn, MyClickListener listener) {
        listener.setDialog(dialog);
        btnRight.setText(btn);
        btnRight.setOnClickListener(listener);
        return this;
    }

    public void show() {
        dialog.show();
    }

}
