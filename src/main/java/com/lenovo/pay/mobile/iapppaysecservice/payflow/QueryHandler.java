/*
 * Runs on the Looper thread where the controller was built and turns message 2 into an
 * order-status query with the controller's current request and callback; other message codes are
 * ignored.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;

final class QueryHandler extends Handler {

    final PayQueryController controller;

    QueryHandler(PayQueryController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2:
            // query order status unless the query was cancelled
            if (!controller.cancelled) {
                // Because cancelled is static, one cancellation stops queries for every
                // controller; queryPayResult must already have set the request and task.
                PayService.getInstance().startQuery(controller.activity, controller.queryRequest, controller.queryTask);
            }
            break;
        default:
            break;
        }
    }
}
