/*
 * One static slot shared by the whole process; each write replaces the previous value.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payflow;

/**
 * A charge code that PaySubmitCallback reports with its charge-done event.
 */
public final class PayRecord {
	public static int code;
}
