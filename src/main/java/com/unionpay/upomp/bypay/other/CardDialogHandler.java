/*
 * Keeps one CardInfoActivity in a final field, set only at construction.
 */
package com.unionpay.upomp.bypay.other;

import com.unionpay.upomp.bypay.activity.CardInfoActivity;

/**
 * Holds the card screen a card dialog acts on.
 */
class CardDialogHandler
{
  final CardInfoActivity activity;

  CardDialogHandler(CardInfoActivity activity)
  {
    this.activity = activity;
  }
}
