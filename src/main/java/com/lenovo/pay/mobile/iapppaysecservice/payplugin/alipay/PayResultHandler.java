/*
 * Handles the client payment result for AlipayPayment: a message with what 2 holds the result
 * string, which PayResultChecker checks and which is then logged to statistics and turned into the
 * flow's outcome. A sign-check failure, a zero or unknown code, or a status other than "9000" ends
 * the flow through owner.onAfterHandler with "9999". Otherwise the server is queried for the final
 * result: through CardCharger with a RechargeQueryCallback for a charge, or through
 * PayQueryController for anything else.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

import com.lenovo.analytics.StatisticsLogger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.CardCharger;
import com.lenovo.pay.mobile.iapppaysecservice.payflow.PayQueryController;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

/*
* 支付结果响应
* */
final class PayResultHandler extends Handler {
    final AlipayPayment owner;

    PayResultHandler(AlipayPayment alipayPayment) {
        owner = alipayPayment;
    }

    public final void handleMessage(Message message) {
        try {
            // A non-String obj fails this cast and lands in the outer catch, which skips
            // super.handleMessage.
            String result = (String) message.obj;
            switch (message.what) {
                case 2:
                    owner.closeProgress();

                    Logger.log("AliPayHandler", "handleMessage()", "strRet: " + result);

                    try {
                        // result中截取memo(交易状态信息)
                        int start = result.indexOf("memo=") + 5;
                        int end = result.indexOf(";result=");
                        String memo = result.substring(start, end);

                        PayResultChecker resultChecker = new PayResultChecker(result,
                                owner.activity.mActivity);

                        int retValue = resultChecker.checkResult();
                        // resultStatus is recorded under event 1901 before any branch runs, so it
                        // is counted whatever the outcome.
                        StatisticsLogger.getInstance(owner.activity.mActivity).record(1901 , resultChecker.resultStatus);
                        Logger.info("resultChecker.resultStatus " + resultChecker.resultStatus);

                        Logger.log("AliPayHandler", "handleMessage()", "retVal: " + retValue);

                        if (retValue == 1) {
                            // 验签失败
                            ResourceStrings.getInstance(owner.activity.mActivity);
                            AlertDialogUtil.showAlert(owner.activity.mActivity, "提示",
                                    ResourceStrings.getString("pay_check_sign_failed", new Object[0]));

                            owner.onAfterHandler("9999", owner.payTransID);
                        } else if (retValue == 0) {
                            owner.onAfterHandler("9999", owner.payTransID);
                        } else if (retValue == 2) {

                            // The break only leaves the switch, so super.handleMessage still runs
                            // after this early exit.
                            if (!"9000".equals(resultChecker.resultStatus)) {
                                owner.onAfterHandler("9999", owner.payTransID);
                                break;
                            }

                            // 支付成功后，访问支付接口查询支付结果
                            Logger.log("AliPayHandler", "handleMessage()", "alipay pay finish and start query PayResult");

                            // For a charge, RechargeQueryCallback finishes the flow with
                            // onAfterHandler(null, null) once CardCharger calls back.
                            if (owner.isCharge) {
                                CardCharger charger = new CardCharger(owner.activity);
                                charger.startCharge(20, owner.payTransID, new RechargeQueryCallback(this));
                            } else {
                                PayQueryController queryController = new PayQueryController(
                                        owner.activity);
                                queryController.queryPayResult(1,
                                        owner.payTransID);
                            }
                        } else {
                            owner.onAfterHandler("9999", owner.payTransID);
                        }
                    } catch (Exception e) {
                        Logger.log("AliPayHandler", "handleMessage()", e.toString());
                        // If owner.msp is null here, the resulting exception is caught by the
                        // outer catch and only printed.
                        owner.msp.handleError();
                    }
                    break;
            }

            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
