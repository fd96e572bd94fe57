/*
 * Click listener for dialog buttons: each click first dismisses the held YDialog, then hands the
 * clicked view to the subclass's onDlgClick.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity.listener;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.YDialog;

/**
 * @see 委托按钮监听处理接口。
 */
public abstract class MyClickListener implements View.OnClickListener {

    private YDialog dialog;

    /**
     * Leaves dialog null, so setDialog must be called before any click reaches onClick.
     */
    public MyClickListener() {

    }

    public MyClickListener(YDialog dialog) {

        this.dialog = dialog;

    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();
        onDlgClick(v);

    }

    public abstract void onDlgClick(View v);

    public void setDialog(YDialog dialog) {
        this.dialog = dialog;
    }
}
