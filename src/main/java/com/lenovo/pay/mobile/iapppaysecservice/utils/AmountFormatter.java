/*
 * Formats money with BigDecimal so that no binary rounding shows.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** An amount in fen shown in yuan without trailing zeros (1050 -> "10.5"), followed by the unit. */
public class AmountFormatter {
	public static String format(int fen, String unit) {
		// Example: 1050 becomes 10.50 and is stripped to 10.5; 1000 strips to 1E+1, but
		// toPlainString prints "10".
		return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString() + unit;
	}

	/** An amount already in yuan (the pay hub's amount still payable), rounded to fen. */
	public static String format(float yuan, String unit) {
		// Going through Float.toString avoids the float's binary tail: 10.05f becomes "10.05", and
		// HALF_UP keeps it at 10.05.
		return new BigDecimal(Float.toString(yuan)).setScale(2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString() + unit;
	}
}
