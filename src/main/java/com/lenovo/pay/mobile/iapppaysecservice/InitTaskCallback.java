/*
 * Handles the response to the init request. On result code 0 it wipes the locally cached payment
 * state: the fee store, the PayCacheManager, and three private SharedPreferences files. It then
 * reseeds the cache with the screen density, the two keys from keyInfo and the response's init
 * data, saves it, and starts the session through PayStarter.beginSession. On any other outcome it
 * fills in a default error message if none came back and reports the code to the listener with
 * null user fields.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.res2jar.ResourceStrings;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayCacheManager;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.InitResponse;

final class InitTaskCallback implements TaskCallback
{
    InitTaskCallback(PayStarter task, DesProxy.ProxyConfig keyInfo, PayStarter.Callback listener)
    {
        this.task = task;
        this.keyInfo = keyInfo;
        this.listener = listener;
        // Set once here and never changed, so it is always true.
        ready = true;
    }

    @Override
    public final void onPreExecute()
    {
    }

    @Override
    public final void onPostExecute(BaseResponse result)
    {
        if (result != null && result.getResultCode() == 0)
        {
            Logger.log("StartTask", "init()", "init SUCCESS");
            InitResponse initResponse = (InitResponse)result;
            Logger.info("init resp \u6E05\u7A7A\u7F13\u5B58\u5E76\u521D\u59CB\u5316");
            // Clearing happens before any new value is written, so the fresh init data written
            // below is not erased by a later clear.
            task.feeStore.clear();
            task.feeStore.putString("local_cache_flag", "local_cache_flag");
            Context context = task.activity;
            PayCacheManager.getInstance().clearCache();
            PayCacheManager.getInstance().init(context);
            SharedPreferences.Editor editor = context.getSharedPreferences("pay_default", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            editor = context.getSharedPreferences("pay_tmpkeyfile", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            editor = context.getSharedPreferences("HelpInfo", Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
            // These setters run only after the cache was cleared and re-initialized. save is
            // called after all of them so that the persisted copy holds the full set.
            int phoneDensity = DesProxy.getDensity();
            PayCacheManager.getInstance().setDensity(phoneDensity);
            PayCacheManager.getInstance().setPrimaryKey(keyInfo.getPrimaryKey());
            PayCacheManager.getInstance().setSecondaryKey(keyInfo.getSecondaryKey());
            PayCacheManager.getInstance().setInitData(initResponse.initData);
            PayCacheManager.getInstance().setInitExtra(initResponse.initExtra);
            PayCacheManager.getInstance().save(task.activity);
            // The session starts only after the reseeded cache has been saved.
            task.beginSession(listener);
        } else
        {
            Logger.info("init \u8FD4\u56DE\u7ED3\u679C\u5931\u8D25 \u9000\u51FA");
            if (TextUtils.isEmpty(result.errorMsg))
            {
                ResourceStrings.init(task.activity);
                result.errorMsg = ResourceStrings.getString("pay_network_unconnent", new Object[0]);
            }
            listener.onResult(result.getResultCode(), null, null);
        }
    }

    final boolean ready;
    final DesProxy.ProxyConfig keyInfo;
    final PayStarter.Callback listener;
    final PayStarter task;
}
