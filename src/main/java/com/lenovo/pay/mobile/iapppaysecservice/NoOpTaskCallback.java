/*
 * A TaskCallback whose two hooks do nothing, so a task run with it performs its request and
 * discards the response; this class never reads the stored PayStarter.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.response.BaseResponse;

final class NoOpTaskCallback implements TaskCallback
{
    NoOpTaskCallback(PayStarter task)
    {
        this.task = task;
    }

    @Override
    public final void onPreExecute()
    {
    }

    @Override
    public final void onPostExecute(BaseResponse result)
    {
    }

    final PayStarter task;
}
