/*
 * Holds one pay option. It is filled either field by field from the pricing answer or through the
 * long constructor. Its static check tells whether a type code is among the codes listed here.
 */
package com.lenovo.pay.mobile.protocol.schema;

import java.io.Serializable;

/**
 * A pay or charge type the server offers: type code, label, fee rate in percent, price ratio in
 * percent (100 = the plain price) and balance discount in percent.
 */
public class ChargeOption implements Serializable {
	/**
	 * Codes that isSupported accepts. It scans them one by one; for example, 5 is found and 3 is
	 * not.
	 */
	private static final int[] SUPPORTED = { 1, 2, 5, 6, 7, 8, 9, 10, 11, 12, 15, 20, 21, 22 };

	public int type;
	public String name;
	public float feeRate;
	public String extra;
	public int ratio = 100;
	public int special;
	public int minFee;
	public int discount = 100;
	public int fastPayFlag;
	public String bindInfo;
	public String tag;
	public boolean lastUsed;
	public int channel;

	public ChargeOption() {
	}

	/**
	 * Leaves ratio and discount at 100 and minFee, special and fastPayFlag at 0.
	 */
	public ChargeOption(int type, String name, String extra, float feeRate, String tag, boolean lastUsed, int channel) {
		this.type = type;
		this.name = name;
		this.extra = extra;
		this.feeRate = feeRate;
		this.tag = tag;
		this.lastUsed = lastUsed;
		this.channel = channel;
	}

	public int getType() {
		return type;
	}

	public int getPayType() {
		return type;
	}

	public int getAmount() {
		return ratio;
	}

	public int getMinFee() {
		return minFee;
	}

	public int getDiscount() {
		return discount;
	}

	public static boolean isSupported(int type) {
		for (int t : SUPPORTED) {
			if (t == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The same check under a second name.
	 */
	public static boolean isSupportedType(int type) {
		return isSupported(type);
	}

	@Override
	public String toString() {
		return "type:" + type + " name:" + name + " feeRate:" + feeRate + " ratio:" + ratio;
	}
}
