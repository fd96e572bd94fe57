/*
 * Common base for the payment screens. onCreate hides the title, fixes the orientation from the
 * "mykey" value in the private "mycfg" preferences, and registers the activity in
 * PayHubActivity.listActivity; onDestroy removes it again. finishToPayHub walks that shared list
 * to close every open screen. The class also holds static fee helpers and shortcuts for modal tip
 * dialogs and toasts.
 */
package com.lenovo.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Window;
import android.widget.Toast;

import com.lenovo.pay.mobile.iapppaysecservice.activity.dialog.MessageTipsDialog;
import com.lenovo.pay.mobile.iapppaysecservice.activity.listener.MyClickListener;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.List;

public class BaseActivity extends Activity
{

    public BaseActivity()
    {
        // Landscape is assumed until onCreate reads the stored orientation.
        isHorizontal = true;
    }

    /**
     * Subtracts the fee from the price: 1000 at rate 2.0 gives a fee of 20 and a final price of
     * 980.
     */
    public static int getChargeFinalPrice(int originalPrice, float feeRate)
    {
        return originalPrice - getChargeRatePrice(originalPrice, feeRate);
    }

    public static int getChargeFinalPriceNew(int originalPrice, float feeRate)
    {
        Logger.debug("originalPrice:" + originalPrice);
        Logger.debug("feeRate" + feeRate);
        int result = originalPrice;
        if (!(feeRate <= 0.0D))
        {
            // Grosses the price up so that deducting the rate leaves the original: 100 at rate 2.0
            // gives 100 / 0.98 = 102.04, rounded up to 103. A zero or negative rate returns the
            // price unchanged.
            float price = (float)originalPrice / (1.0F - feeRate / 100F);
            Logger.debug("price" + price);
            // A positive rate never yields less than 1, for instance for an original price of 0.
            if (price < 1.0F && feeRate > 0.0D)
                price = 1.0F;
            Logger.debug("price" + Math.ceil(price));
            result = (int)Math.ceil(price);
        }
        return result;
    }

    public static int getChargeRatePrice(int originalPrice, float feeRate)
    {
        int result = 0;
        if (feeRate != 0.0D)
        {
            // The fee is truncated toward zero, and with a positive rate it is at least 1: 50 at
            // rate 1.5 gives 0.75, truncated to 0 and raised to 1.
            result = (int)(((float)originalPrice * feeRate) / 100F);
            if (result <= 0 && feeRate > 0.0D)
                result = 1;
        }
        return result;
    }

    public void finishAllActivity()
    {
        finishToPayHub();
        PayHubActivity.finishPayHub();
    }

    public void finishToPayHub()
    {
        if (PayHubActivity.listActivity != null)
        {
            // Activities that are already finishing are skipped; each entry leaves the list later
            // in its own onDestroy.
            for (Activity activity : (List<Activity>)PayHubActivity.listActivity)
            {
                if (activity != null && !activity.isFinishing())
                    activity.finish();
            }
        }
        PayHubActivity.isNoChecked = false;
    }

    public boolean isHorizontal()
    {
        return isHorizontal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        android.content.SharedPreferences myOri = getSharedPreferences("mycfg", MODE_PRIVATE);
        // A stored "mykey" of 0, or no value, means landscape. Any other value means portrait.
        if (myOri.getInt("mykey", 0) == 0)
        {
            isHorizontal = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else
        {
            isHorizontal = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (PayHubActivity.listActivity != null)
            PayHubActivity.listActivity.add(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (PayHubActivity.listActivity != null)
            PayHubActivity.listActivity.remove(this);
    }

    public void showTipsDialog(Spanned title, MyClickListener myClickListener)
    {
        MessageTipsDialog dialog = new MessageTipsDialog(this);
        dialog.setOnSureEvent(myClickListener).setCancelable(false).setCanceledOnTouchOutside(false).setMessage(title).show();
    }

    public void showTipsDialog(String title, MyClickListener myClickListener)
    {
        // Unlike the Spanned overload, this one does not pass a null listener to setOnSureEvent.
        MessageTipsDialog dialog = new MessageTipsDialog(this);
        if (myClickListener != null)
            dialog.setOnSureEvent(myClickListener);
        dialog.setCancelable(false).setCanceledOnTouchOutside(false).setMessage(title).show();
    }

    public void showToast(String msg)
    {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private boolean isHorizontal;
}
