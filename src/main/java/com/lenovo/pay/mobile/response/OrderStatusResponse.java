/*
 * Parses an order-status reply. OrderStatus and Amount are read only for result code 0, and each
 * keeps its default of 0 when its key is absent or JSON null. A code-0 reply with no body throws
 * ResponseException.
 */
package com.lenovo.pay.mobile.response;

import android.net.ParseException;

import org.json.JSONException;

public final class OrderStatusResponse extends BaseResponse {
    public int amount;
    
    public String errorMsg;
    
    public int orderStatus;

    public OrderStatusResponse() {
        this.commandId = 33288;
    }

    @Override
    public final void parseBody(String str) throws JSONException, ParseException {
        super.parseBody(str);
        if (this.resultCode == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            if (!this.body.isNull("OrderStatus")) {
                this.orderStatus = this.body.getInt("OrderStatus");
            }
            if (!this.body.isNull("Amount")) {
                this.amount = this.body.getInt("Amount");
            }
        }
        // ErrorMsg is read whatever the result code, as long as a body exists.
        if (this.body != null && !this.body.isNull("ErrorMsg")) {
            this.errorMsg = this.body.getString("ErrorMsg");
        }
    }

    public final String getErrorMsg() {
        return this.errorMsg;
    }
}
