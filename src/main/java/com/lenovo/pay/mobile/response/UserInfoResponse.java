/*
 * Holds a user profile reply with type, activation, balance, names, ids and channel data.
 * parseBody reads these from the JSON body and toString lists them for logging.
 */
package com.lenovo.pay.mobile.response;

import org.json.JSONException;

public final class UserInfoResponse extends BaseResponse {
    public int balance;
    
    public String channelInfo;
    
    public String userName;
    
    public int ifActive;
    
    public int ifGetMsisdn;
    
    public int needUpdateDc;
    
    public String loginName;
    
    public String userDc;
    
    public String userId;
    
    public int userType;

    public UserInfoResponse() {
        this.commandId = 32775;
    }

    @Override
    public final void parseBody(String str) throws JSONException, ResponseException {
        super.parseBody(str);
        // Only result code 0 is parsed, and a code-0 reply with no body throws ResponseException.
        // Every key is optional: isNull is true for absent or JSON-null keys, so int fields stay 0
        // and strings stay null. getInt throws JSONException when a present value is not numeric,
        // which stops the parse midway.
        if (this.resultCode == 0) {
            if (this.body == null) {
                throw new ResponseException("body is null");
            }
            if (!this.body.isNull("UserType")) {
                this.userType = this.body.getInt("UserType");
            }
            if (!this.body.isNull("NeedUpdateDc")) {
                this.needUpdateDc = this.body.getInt("NeedUpdateDc");
            }
            if (!this.body.isNull("IfGetMsisdn")) {
                this.ifGetMsisdn = this.body.getInt("IfGetMsisdn");
            }
            if (!this.body.isNull("UserDC")) {
                this.userDc = this.body.getString("UserDC");
            }
            if (!this.body.isNull("ChannelInfo")) {
                this.channelInfo = this.body.getString("ChannelInfo");
            }
            if (!this.body.isNull("IfActive")) {
                this.ifActive = this.body.getInt("IfActive");
            }
            if (!this.body.isNull("LoginName")) {
                this.loginName = this.body.getString("LoginName");
            }
            if (!this.body.isNull("Balance")) {
                this.balance = this.body.getInt("Balance");
            }
            if (!this.body.isNull("UserName")) {
                this.userName = this.body.getString("UserName");
            }
            if (!this.body.isNull("UserID")) {
                this.userId = this.body.getString("UserID");
            }
        }
    }

    @Override
    public final String toString() {
        // Appends to the inherited builder after the superclass call, whose return value is
        // dropped; userName and userId are parsed but not appended.
        super.toString();
        this.builder.append(" UserType:" + this.userType).append(" UserDC:" + this.userDc).append(" NeedUpdateDc:" + this.needUpdateDc).append(" IfGetMsisdn:" + this.ifGetMsisdn).append(" ChannelInfo:" + this.channelInfo).append(" IfActive:" + this.ifActive).append(" LoginName:" + this.loginName).append(" Balance:" + this.balance);
        return this.builder.toString();
    }
}
