package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** An amount in fen shown in yuan without trailing zeros (1050 -> "10.5"), followed by the unit. */
public class AmountFormatter {
	public static String format(int fen, String unit) {
		return BigDecimal.valueOf(fen).movePointLeft(2).stripTrailingZeros().toPlainString() + unit;
	}

	public static String format(float fen, String unit) {
		return new BigDecimal(Float.toString(fen)).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
				.stripTrailingZeros().toPlainString() + unit;
	}
}
