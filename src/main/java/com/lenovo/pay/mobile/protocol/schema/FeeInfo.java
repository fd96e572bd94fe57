/*
 * Plain holder that PricingResponse fills from each FeeInfos entry. The fields are public and the
 * getters only read them; fee has no getter.
 */
package com.lenovo.pay.mobile.protocol.schema;

/**
 * One way the ware is charged: fee type 0 is the order's price, 1 free, other types carry their
 * own fee; priceType 0 prices by the order, otherwise by priceValue.
 */
public class FeeInfo {
	public String feeId;
	public int feeType;
	public String feeName;
	public int fee;
	/**
	 * Read from its own FeeAmount key, separate from fee.
	 */
	public int feeAmount;
	public int priceType;
	public int priceValue;
	public String feeInfo;

	public String getFeeId() {
		return feeId;
	}

	public int getFeeType() {
		return feeType;
	}

	public String getFeeName() {
		return feeName;
	}

	public int getFeeAmount() {
		return feeAmount;
	}

	public int getPriceType() {
		return priceType;
	}

	public int getPriceValue() {
		return priceValue;
	}

	public String getFeeInfo() {
		return feeInfo;
	}
}
