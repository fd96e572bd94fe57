/*
 * Static fields only, so every screen of the process shares one copy and no instance is needed.
 */
package com.unionpay.upomp.bypay.other;

import android.app.Activity;
import android.content.Context;

/**
 * State of the UnionPay plug-in screens: login state, the chosen card and pay mode, and the
 * screen in front.
 */
public class PayContext
{
  public static boolean isLoggedIn;
  public static int cardIndex;
  public static String payType;
  public static int payMode;
  public static Context context;
  public static Activity activity;
}
