/*
 * Dialog button handler that dismisses the dialog and resets the card button on the handler's
 * activity. It switches the button back to the "upomp_bypay_card_btn_1a" drawable and clears the
 * card-checked flag through CardInfoActivity's static accessors.
 */
package com.unionpay.upomp.bypay.other;

import android.content.DialogInterface;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;
import com.unionpay.upomp.bypay.util.Utils;

class CardButtonClickListener
  implements DialogInterface.OnClickListener
{
  final CardDialogHandler handler;

  CardButtonClickListener(CardDialogHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // The drawable is looked up by name through Utils.getResourceId against Utils.appContext.
    CardInfoActivity.getCardButton(this.handler.activity).setBackgroundResource(Utils.getResourceId(Utils.appContext, "drawable", "upomp_bypay_card_btn_1a"));
    CardInfoActivity.setCardChecked(this.handler.activity, false);
    dialog.dismiss();
  }
}
