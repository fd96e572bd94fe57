/*
 * Confirm handler for HandlingResultCallback's generic error dialog; its onDlgClick body is empty,
 * so confirming calls neither payFail nor paySucc.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.view.View;

import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;

final class HandlingNoopOnSureListener extends MyClickListener {

    final HandlingResultCallback parent;

    HandlingNoopOnSureListener(HandlingResultCallback handlingResultCallBack) {
        this.parent = handlingResultCallBack;
    }

    @Override
    public final void onDlgClick(View view) {
    }
}
