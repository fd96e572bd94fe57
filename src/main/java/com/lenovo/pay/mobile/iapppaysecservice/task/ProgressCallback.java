/*
 * Base for task callbacks that tie a blocking progress dialog to a request: a constructor builds
 * and shows the dialog, and subclasses call super.onPostExecute or dismissPD to close it. The
 * three constructors differ only in the message source (a string resource id or literal text) and
 * in whether wrongText is kept for subclasses.
 */
package com.lenovo.pay.mobile.iapppaysecservice.task;

import android.app.Activity;

import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.BaseProgressDialog;
import com.lenovo.pay.mobile.response.BaseResponse;

/**
 * Shows a progress dialog that cannot be cancelled, from construction until onPostExecute or
 * dismissPD. A null activity creates no dialog.
 */
public abstract class ProgressCallback implements TaskCallback
{
    public ProgressCallback(Activity ac, int resid)
    {
        if (ac != null)
        {
            mActivity = ac;
            mDialog = BaseProgressDialog.createDialog(mActivity);
            mDialog.setBaseMessage(mActivity.getText(resid));
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // The dialog is still built when the activity is finishing, but it is shown only if
            // the activity is not, so no window is attached to an activity that is going away.
            if (!mActivity.isFinishing())
                mDialog.show();
        }
    }

    public ProgressCallback(Activity ac, String text)
    {
        if (ac != null)
        {
            mActivity = ac;
            mDialog = BaseProgressDialog.createDialog(mActivity);
            mDialog.setBaseMessage(text);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (!mActivity.isFinishing())
                mDialog.show();
        }
    }

    public ProgressCallback(Activity ac, String text, String wrongText)
    {
        if (ac != null)
        {
            mActivity = ac;
            mDialog = BaseProgressDialog.createDialog(mActivity);
            mDialog.setBaseMessage(text);
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            // wrongText is set only when the activity is non-null; otherwise it stays null.
            this.wrongText = wrongText;
            if (!mActivity.isFinishing())
                mDialog.show();
        }
    }

    @Override
    public void onPreExecute()
    {
    }

    @Override
    public void onPostExecute(BaseResponse result)
    {
        // mActivity is set only together with mDialog, so a non-null activity means a dialog
        // exists. A null activity at construction makes this a no-op.
        if (mActivity != null && !mActivity.isFinishing())
            mDialog.dismiss();
    }

    public void dismissPD()
    {
        if (mActivity != null && !mActivity.isFinishing())
            mDialog.dismiss();
    }

    private Activity mActivity;
    private BaseProgressDialog mDialog;
    public String wrongText;
}
