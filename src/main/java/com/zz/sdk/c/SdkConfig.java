/*
 * Holds one static, process-wide switch; the tests reset it after use.
 */
package com.zz.sdk.c;

public class SdkConfig {
	/** When set, closing the pay result dialog also finishes ChargeActivity.instance. */
	public static boolean finishAfterPay;
}
