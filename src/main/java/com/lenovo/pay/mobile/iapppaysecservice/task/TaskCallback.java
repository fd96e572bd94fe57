package com.lenovo.pay.mobile.iapppaysecservice.task;

import com.lenovo.pay.mobile.response.BaseResponse;

/**
 * Task callback: onPreExecute runs before the task, and onPostExecute receives its response
 * afterwards.
 */
public interface TaskCallback
{
    public abstract void onPreExecute();

    public abstract void onPostExecute(BaseResponse response);
}
