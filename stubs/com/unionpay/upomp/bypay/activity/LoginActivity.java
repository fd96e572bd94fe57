// Stand-in for the UnionPay plug-in's login screen, not the real SDK.
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;

public class LoginActivity extends Activity {
}
