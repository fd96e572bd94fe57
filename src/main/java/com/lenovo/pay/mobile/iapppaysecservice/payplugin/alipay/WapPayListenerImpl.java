/*
 * Turns WapPayDialog outcomes into AlipayPayment results: a confirmed payment queries the server
 * for its final state, while a cancel or failure closes the dialog and reports "9999" or "99998"
 * through onAfterHandler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;

final class WapPayListenerImpl implements WapPayDialog.WapPayListener {
    final AlipayPayment owner;

    WapPayListenerImpl(AlipayPayment alipayPayment) {
        owner = alipayPayment;
    }

    @Override
    public final void onConfirm() {

        // WapPayWebViewClient has already dismissed the dialog before onConfirm, so only the query
        // starts here.
        if (owner.isCharge) {
            CardCharger charger = new CardCharger(owner.activity);
            charger.startCharge(20, owner.payTransID, new WapQueryCallback(this));
        } else {
            PayQueryController queryController = new PayQueryController(owner.activity);
            queryController.queryPayResult(1, owner.payTransID);
        }

    }

    @Override
    public final void onCancel() {
        owner.webViewDialog.dismiss();
        owner.onAfterHandler("9999", owner.payTransID);
    }

    @Override
    public final void onFailure() {
        owner.webViewDialog.dismiss();
        owner.onAfterHandler("99998", owner.payTransID);
    }
}
