/*
 * Receives the Tenpay service result on the handler's looper and picks the next step. The JSON
 * string in msg.obj gives statusCode, info and result; status "0" starts a charge or a result
 * query for payTransID, while any other status may show info in an error dialog and always reports
 * "9999" to onAfterHandler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.webview;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.stats.StatisticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class TenPayMessageHandler extends Handler {
    
    TenPayMessageHandler(TenPayHandler payHandler) {
        tenPayHandler = payHandler;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case TenPayHandler.MSG_PAY_RESULT:
            String retString = (String) msg.obj;

            String statusCode = null;
            String info = null;
            String result = null;
            // getString throws on a missing key, so fields after the first missing one stay null;
            // text that is not JSON leaves all three null.
            try {
                JSONObject json = new JSONObject(retString);
                statusCode = json.getString("statusCode");
                info = json.getString("info");
                result = json.getString("result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String ret = "statusCode = " + statusCode + ", info = " + info + ", result = " + result;
            Logger.info("TenPayHandler", "handleMessage()", "ret = " + ret);

            
            StatisticsLogger.getInstance(tenPayHandler.activity.mActivity).logEvent(2001, statusCode);

            if ("0".equals(statusCode)) {
                Logger.info("TenPayHandler", "handleMessage()", "TenPay pay finish and start query PayResult");
                // With no ext the order is charged through CardCharger with type 20 and
                // TenPayMessageCallback; with ext the pay result is only queried, with type 1.
                if (tenPayHandler.request.ext == null) {
                    CardCharger charger = new CardCharger(tenPayHandler.activity);
                    charger.startCharge(20,tenPayHandler.payTransID, new TenPayMessageCallback(
                            this));
                } else {
                    PayQueryController payquery = new PayQueryController(tenPayHandler.activity);
                    payquery.queryPayResult(1, tenPayHandler.payTransID);
                }
            } else {
                // No dialog for status 66200003 or an empty or null status; a body that is not
                // JSON, for example, leaves statusCode null, so no dialog appears but "9999" is
                // still reported.
                if (!"66200003".equals(statusCode)
                        && !"66200003".equals(statusCode) && !TextUtils.isEmpty(statusCode)) {
                    tenPayHandler.showErrorDialog(info);
                }
                tenPayHandler.onAfterHandler("9999", tenPayHandler.payTransID);
            }
            break;
        default:
            break;
        }
    }
    final TenPayHandler tenPayHandler;
}
