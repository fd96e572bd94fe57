/*
 * Plain public fields for one order; getFee picks which sum to use.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin.alipay;

/**
 * What an Alipay order shows. The sum is a decimal string in yuan; PayHubActivity sets it as
 * amount and SelectAmountActivity as price.
 */
public final class AlipayOrder {
    public String subject;
    public String body;
    public String amount;
    public String price;
    public String remark;
    public String transId;

    String getFee() {
        // amount wins when both are set; surrounding spaces are trimmed, so " 10.00 " becomes
        // "10.00".
        return (amount != null ? amount : price).trim();
    }
}
