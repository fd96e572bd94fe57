// Stand-in for the UnionPay plug-in's card screen, not the real SDK.
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

public class CardInfoActivity extends Activity {
    private View cardButton;
    private boolean cardChecked;

    public static View getCardButton(CardInfoActivity activity) {
        if (activity.cardButton == null) {
            activity.cardButton = new Button(activity);
        }
        return activity.cardButton;
    }

    public static void setCardChecked(CardInfoActivity activity, Boolean checked) {
        activity.cardChecked = checked.booleanValue();
    }
}
