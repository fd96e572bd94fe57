/*
 * String helpers; formatPrice hands the fen amount and the unit to AmountFormatter.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

public final class StringUtils {
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String formatPrice(int fen, String unit) {
		return AmountFormatter.format(fen, unit);
	}

	/** Drops trailing zeros after a decimal point: "12.50" -> "12.5", "3.0" -> "3". */
	public static String stripZeros(String number) {
		if (number == null || number.indexOf('.') < 0) {
			return number;
		}
		// Trailing zeros are removed first and then a lone trailing point; for example, "100.00"
		// becomes "100", while "100" has no point and is returned unchanged.
		return number.replaceAll("0+$", "").replaceAll("\\.$", "");
	}
}
