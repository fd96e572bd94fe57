package com.lenovo.pay.mobile.iapppaysecservice;

/**
 * Forwards every result to the PayStarter's accountCallback after the EmptyCallback handling.
 */
final class AppResultListener extends PayStarter.EmptyCallback
{
    AppResultListener(PayStarter task)
    {
        this.task = task;
    }

    @Override
    public final void onResult(int resultCode, String response, String productId)
    {
        super.onResult(resultCode, response, productId);
        task.accountCallback.onCallBackForApp(resultCode, response, productId);
    }

    final PayStarter task;
}
