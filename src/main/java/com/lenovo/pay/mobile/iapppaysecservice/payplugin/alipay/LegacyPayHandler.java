/*
 * Main-thread handler for AlixDemo: a message with what 2 carries the payment result string,
 * closes the demo's progress indicator and passes the result to PayResultChecker, while other
 * messages only reach the default Handler.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.os.Handler;
import android.os.Message;

import com.lenovo.pay.mobile.iapppaysecservice.utils.ResIdLookup;

/**
 * 支付结果处理类
 */
final class LegacyPayHandler extends Handler {
    final AlixDemo demo;

    LegacyPayHandler(AlixDemo alixDemo) {
        demo = alixDemo;
    }

    public final void handleMessage(Message message) {
        try {
            String result = (String) message.obj;
            switch (message.what) {
                case 2:
                    demo.closeProgress();
                    try {
                        // 截取memo
                        int start = result.indexOf("memo=") + 5;
                        int end = result.indexOf(";result=");
                        String memo = result.substring(start, end);
                        PayResultChecker checker = new PayResultChecker(result, demo);
                        checker.checkResult();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        AlertDialogUtil
                                .showAlertWithIcon(demo, "提示", result,
                                        ResIdLookup.getDrawableId("pay_title_icon"));
                    }
                    break;
            }
            super.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
