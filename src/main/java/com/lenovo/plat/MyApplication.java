/*
 * Holds shared payment session state in one lazily created instance. Other code sets the public
 * fields directly: context, app ID, token, SDK type and result flags. The current PayCashier is
 * handed in through init and read back with getPayActivity.
 */
package com.lenovo.plat;

import android.content.Context;

import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;

public class MyApplication {
    private static MyApplication instance = null;

    public Context mAppcontext;
    public String mAppID;
    public String mAccessToken;
    public int mSdkType;
    private PayCashier payActivity;
    public boolean mPayResult = false;
    public boolean mHasCall3rd = false;
    public static int isDownResFinished = 0;
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private MyApplication()
    {
    }

    public static MyApplication getInstance()
    {
        // The first call creates the instance, and later calls return that same object, so fields
        // set by one caller are seen by all.
        if(instance==null) {
            instance = new MyApplication();
        }
        return instance;
    }

    public Context getContext()
    {
        return mAppcontext;
    }

    public void init(PayCashier session)
    {
        payActivity = session;
    }

    public PayCashier getPayActivity()
    {
        return payActivity;
    }
}
