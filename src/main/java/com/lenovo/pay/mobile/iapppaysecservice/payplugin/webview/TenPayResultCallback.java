/*
 * Takes the order response from CashierPayer, stores its orderId as the handler's payTransID and
 * then hands tokenId to callTenPayPlugin; the id is stored first because the later result handlers
 * read it.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayCallback;
import com.lenovo.pay.mobile.response.PayOrderResponse;

final class TenPayResultCallback implements PayCallback {
    final TenPayHandler tenPayHandler;

    TenPayResultCallback(TenPayHandler handler) {
        tenPayHandler = handler;
    }

    @Override
    public final void onResponse(Object responseData) {
        PayOrderResponse response = (PayOrderResponse) responseData;
        tenPayHandler.payTransID = response.orderId;
        String tokenId = response.tokenId;
        tenPayHandler.callTenPayPlugin(tokenId);
    }
}
