/*
 * Handles the web dialog's events for TenPayHandler. onCheckResult charges the order through
 * CardCharger with request.payType and TenPayQueryCallback when request.ext is null, or else only
 * queries the result; onCancel and onClose both dismiss the dialog and report "9999" with
 * payTransID.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;

final class TenPayWebViewCallback implements TenPayWebDialog.WebDialogCallback {
    TenPayWebViewCallback(TenPayHandler handler) {
        tenPayHandler = handler;
    }

    @Override
    public final void onCheckResult() {
        if (tenPayHandler.request.ext == null) {
            CardCharger charger = new CardCharger(tenPayHandler.activity);
            charger.startCharge(tenPayHandler.request.payType, tenPayHandler.payTransID, new TenPayQueryCallback(this));
        } else {
            PayQueryController payquery = new PayQueryController(tenPayHandler.activity);
            payquery.queryPayResult(tenPayHandler.request.payType, tenPayHandler.payTransID);
        }
    }

    @Override
    public final void onCancel() {
        // webViewDialog is set only in callTenPayPlugin's pay type 21 branch, the only path that
        // hands this callback to a dialog.
        tenPayHandler.webViewDialog.dismiss();
        tenPayHandler.onAfterHandler("9999", tenPayHandler.payTransID);
    }

    @Override
    public final void onClose() {
        tenPayHandler.webViewDialog.dismiss();
        tenPayHandler.onAfterHandler("9999", tenPayHandler.payTransID);
    }
    final TenPayHandler tenPayHandler;
}
