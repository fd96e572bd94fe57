/*
 * Forwards every account result to the owning PayStarter's accountCallback after the EmptyCallback
 * base handling, passing the code, user name and id unchanged.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

final class AppResultListener extends PayStarter.EmptyCallback
{
    AppResultListener(PayStarter task)
    {
        this.task = task;
    }

    @Override
    public final void onResult(int resultCode, String userName, String userId)
    {
        super.onResult(resultCode, userName, userId);
        task.accountCallback.onCallBackForApp(resultCode, userName, userId);
    }

    final PayStarter task;
}
