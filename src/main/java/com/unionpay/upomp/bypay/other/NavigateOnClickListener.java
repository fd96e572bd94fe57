/*
 * Dialog handler that leaves the current PayContext activity and finishes it. A logged-in user is
 * sent to PayItActivity, anyone else to LoginActivity.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.upomp.bypay.activity.LoginActivity;
import com.unionpay.upomp.bypay.activity.PayItActivity;

public class NavigateOnClickListener
  implements DialogInterface.OnClickListener
{
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    Intent intent = new Intent();
    if (PayContext.isLoggedIn)
    {
      // The logged-in path resets the shared selection to card index 0, pay type "2" and pay mode
      // 1 before starting PayItActivity. The return then skips the login branch.
      PayContext.cardIndex = 0;
      PayContext.payType = "2";
      PayContext.payMode = 1;
      intent.setClass(PayContext.context, PayItActivity.class);
      PayContext.activity.startActivity(intent);
      PayContext.activity.finish();
      return;
    }
    intent.setClass(PayContext.context, LoginActivity.class);
    PayContext.activity.startActivity(intent);
    PayContext.activity.finish();
  }
}
