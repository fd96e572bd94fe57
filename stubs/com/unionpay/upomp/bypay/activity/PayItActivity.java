// Stand-in for the UnionPay plug-in's payment screen, not the real SDK.
package com.unionpay.upomp.bypay.activity;

import android.app.Activity;

public class PayItActivity extends Activity {
}
