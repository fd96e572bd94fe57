// Stand-in for the statistics SDK's transaction record, not the real SDK: the fields the pay code
// fills before handing it to TransInfoReporter.
package com.lenovo.statistics;

public class TransInfo {
	public String transFlag;
	public String appUseSeq;
	public String waresId;
	public int chargePoint;
	public String acid;
	public String transSeq;
	public String payStatus;
	public int localPricing;
	public String pricingInfo;
	public int hasPricing;
	public int feeType;
	public int finalPrice;
	public int payType;

	@Override
	public String toString() {
		return "transFlag=" + transFlag + " appUseSeq=" + appUseSeq + " waresId=" + waresId + " chargePoint="
				+ chargePoint + " acid=" + acid + " transSeq=" + transSeq + " payStatus=" + payStatus
				+ " localPricing=" + localPricing + " pricingInfo=" + pricingInfo + " hasPricing=" + hasPricing
				+ " feeType=" + feeType + " finalPrice=" + finalPrice + " payType=" + payType;
	}
}
