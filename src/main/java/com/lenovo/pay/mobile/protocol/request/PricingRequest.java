/*
 * Collects the game's purchase parameters through setters and sends them as the pricing request.
 * The setters can be called in any order, but all of them must run before getBody reads the
 * fields. The answer, a PricingResponse, carries the order id, pay info and the pay options to
 * offer.
 */
package com.lenovo.pay.mobile.protocol.request;

import com.lenovo.pay.mobile.protocol.response.PricingResponse;
import com.lenovo.pay.mobile.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/** Prices the game's order: ware, charge point, quantity and price as the game gave them. */
public class PricingRequest extends BaseRequest {
	private String waresId, exOrderNo, signValue, cpPrivateInfo, notifyUrl, acid, deviceId;
	/**
	 * Ints that are never set go out as 0; a request whose quantity was never set sends Quantity
	 * 0, not an absent key.
	 */
	private int chargePoint, quantity, price, usedTimes;

	public PricingRequest() {
		super(0x201);
	}

	public void setWaresId(String waresId) {
		this.waresId = waresId;
	}

	public void setChargePoint(int chargePoint) {
		this.chargePoint = chargePoint;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setExOrderNo(String exOrderNo) {
		this.exOrderNo = exOrderNo;
	}

	public void setSignValue(String signValue) {
		this.signValue = signValue;
	}

	public void setUsedTimes(int usedTimes) {
		this.usedTimes = usedTimes;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setAcid(String acid) {
		this.acid = acid;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	@Override
	public JSONObject getBody() throws JSONException {
		// String fields left null are dropped from the JSON body by put, while the four int fields
		// are always present.
		return new JSONObject().put("WaresID", waresId).put("ChargePoint", chargePoint).put("Quantity", quantity)
				.put("Price", price).put("ExOrderNo", exOrderNo).put("SignValue", signValue).put("UsedTimes", usedTimes)
				.put("CpPrivateInfo", cpPrivateInfo).put("NotifyUrl", notifyUrl).put("Acid", acid).put("DeviceID", deviceId);
	}

	@Override
	public BaseResponse createResponse() {
		return new PricingResponse();
	}
}
