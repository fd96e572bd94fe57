/*
 * Handles the user authentication response and updates the shared UserInfoManager singleton. Code
 * 0 stores the balance when it is not negative, then the active flag, user name and user id, and
 * reports the code, the response's user name and the stored id to the listener. Code 500 clears
 * the stored St and asks the PayStarter to fetch it again through fetchStData(true), without
 * notifying the listener. Any other outcome logs statistics event 1104 and, unless the error is
 * one of three cache-reset cases, reports the code with null user fields.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayCacheManager;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.UserInfoResponse;
import com.lenovo.stats.StatisticsLogger;

final class UserAuthCallback implements TaskCallback
{
    UserAuthCallback(PayStarter task, PayStarter.Callback listener)
    {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(BaseResponse result)
    {
        if (result != null && result.getResultCode() == 0)
        {
            Logger.log("StartTask", "userAuth()", "userAuth SUCCESS");
            UserInfoResponse resp = (UserInfoResponse)result;
            boolean isActive = resp.ifActive == 1;
            String userName = resp.userName;
            // A negative balance leaves the previously stored balance untouched.
            if (resp.balance >= 0)
                UserInfoManager.getInstance().setBalance(resp.balance);
            Logger.info((new StringBuilder("\u7528\u6237\u9274\u6743\u6210\u529F \u662F\u5426\u6FC0\u6D3B ")).append(isActive).append(" \u7528\u6237\u540D ").append(userName).append(" \u91D1\u989D ").append(resp.balance).toString());
            Logger.info((new StringBuilder("------------\u5F53\u524DIfActive-----------IfActive:")).append(resp.ifActive).toString());
            // Only ifActive 1 counts as active. An inactive user has the stored user name and St
            // reset to empty strings.
            if (resp.ifActive == 1)
            {
                userName = resp.userName;
                UserInfoManager.getInstance().setUserName(userName);
                UserInfoManager.getInstance().setIfActive(true);
            } else
            {
                UserInfoManager.getInstance().setIfActive(false);
                UserInfoManager.getInstance().setUserName("");
                UserInfoManager.getInstance().setSt("");
            }
            UserInfoManager.getInstance().setmIAppUserID(resp.userId);
            // The listener receives resp.userName even for an inactive user, whose stored name was
            // just set to an empty string.
            if (listener != null && result != null)
                listener.onResult(result.getResultCode(), resp.userName, UserInfoManager.getInstance().mIAppUserID);
        } else
        if (result != null && result.getResultCode() == 500)
        {
            UserInfoManager.getInstance().mSt = "";
            task.fetchStData(true);
        } else
        {
            Logger.info("\u9274\u6743\u5931\u8D25 ");
            String stcode;
            if (result != null)
                stcode = (new StringBuilder()).append(result.getResultCode()).toString();
            else
                stcode = "error";
            // The statistics payload is "2#" followed by the code, e.g. code 15 gives "2#15", or
            // "2#error" when no response arrived.
            StatisticsLogger.getInstance(task.activity).logEvent(1104, (new StringBuilder("2#")).append(stcode).toString());
            if (TextUtils.isEmpty(result.errorMsg))
            {
                ResourceStrings.init(task.activity);
                result.errorMsg = ResourceStrings.getString("pay_network_unconnent", new Object[0]);
            }
            // 1 << 15 is 32768. These three cases clear and re-initialize the PayCacheManager and
            // set the "user_id" flag in tmpKeyStore to false instead of calling the listener, so
            // the listener hears nothing for them.
            if (result.errorType == 1 << 15 || 15 == result.getResultCode() || 102 == result.getResultCode())
            {
                PayCacheManager.getInstance().clearCache();
                PayCacheManager.getInstance().init(task.activity);
                task.tmpKeyStore.putBoolean("user_id", false);
            } else
            if (listener != null && result != null)
                listener.onResult(result.getResultCode(), null, null);
        }
    }

    @Override
    public final void onPreExecute()
    {
    }

    final PayStarter task;
    final PayStarter.Callback listener;
}
