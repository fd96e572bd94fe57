/*
 * Holds the user id reply that RegisterCallback reads after silent registration. parseBody fills
 * the fields from the JSON body, and toString adds them to the base description for logging.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

public final class UserIdResponse extends BaseResponse {
    public String channelInfo;
    
    public String exAccountId;
    
    public int ifGetMsisdn;
    
    public String userDc;
    
    public String userId;

    public UserIdResponse() {
        this.commandId = 32774;
    }

    @Override
    public final void parseBody(String str) throws JSONException, ResponseException {
        super.parseBody(str);
        // Fields are read only for result code 0, and a code-0 reply with no body throws
        // ResponseException. A missing or JSON-null key leaves its field at null or 0, so userId
        // can stay null even on success.
        if (this.resultCode == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            if (!this.body.isNull("UserID")) {
                this.userId = this.body.getString("UserID");
            }
            if (!this.body.isNull("UserDC")) {
                this.userDc = this.body.getString("UserDC");
            }
            if (!this.body.isNull("IfGetMsisdn")) {
                this.ifGetMsisdn = this.body.getInt("IfGetMsisdn");
            }
            if (!this.body.isNull("ChannelInfo")) {
                this.channelInfo = this.body.getString("ChannelInfo");
            }
            if (!this.body.isNull("ExAccountID")) {
                this.exAccountId = this.body.getString("ExAccountID");
            }
        }
    }

    @Override
    public final String toString() {
        // The superclass call's return value is dropped; the fields are appended to the inherited
        // builder, whose whole content is returned.
        super.toString();
        this.builder.append(" UserID:" + this.userId).append(" UserDC:" + this.userDc).append(" IfGetMsisdn:" + this.ifGetMsisdn).append(" ChannelInfo:" + this.channelInfo).append(" ExAccountID:" + this.exAccountId);
        return this.builder.toString();
    }
}
