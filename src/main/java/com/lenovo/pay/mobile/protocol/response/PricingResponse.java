/*
 * Parses the pricing answer. On result 0 it copies the scalar fields and turns the ChargeOptions,
 * FeeInfos, Banners and Presents arrays into ChargeOption, FeeInfo, AdBanner and PresentItem
 * lists. On any other code it reads nothing at all. The getters hand out these fields and the live
 * lists.
 */
package com.lenovo.pay.mobile.protocol.response;

import com.lenovo.pay.mobile.protocol.bean.AdBanner;
import com.lenovo.pay.mobile.protocol.bean.PresentItem;
import com.lenovo.pay.mobile.protocol.schema.ChargeOption;
import com.lenovo.pay.mobile.protocol.schema.FeeInfo;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.response.ResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The priced order. A non-empty payInfo asks for payment; an empty one is free use (feeType,
 * freeCount, endTime yyyyMMddHHmmss). syncFlag 1 polls the order status after a payment.
 */
public final class PricingResponse extends BaseResponse {
	public String orderId;
	public String merchantName;
	public String productName;
	public String servicePhone;
	public int syncFlag;
	private String payInfo, appRespKey, appModKey, endTime, pricingMessage;
	private int feeType, freeCount, activityCount;
	private ArrayList chargeOptions = new ArrayList();
	private final ArrayList<FeeInfo> feeInfos = new ArrayList<FeeInfo>();
	private final ArrayList<AdBanner> banners = new ArrayList<AdBanner>();
	private final ArrayList<PresentItem> presentList = new ArrayList<PresentItem>();

	public PricingResponse() {
		this.commandId = 0x8201;
	}

	@Override
	public final void parseBody(String str) throws JSONException {
		super.parseBody(str);
		// On refusal every field keeps its default: null strings, zero ints and empty lists.
		if (this.resultCode != 0) {
			return;
		}
		if (this.body == null) {
			throw new ResponseException("body is null");
		}
		JSONObject b = this.body;
		orderId = b.optString("OrderID");
		merchantName = b.optString("MerchantName");
		productName = b.optString("ProductName");
		servicePhone = b.optString("ServicePhone");
		// An absent SyncFlag reads as 0, not 1.
		syncFlag = b.optInt("SyncFlag");
		// An absent PayInfo becomes an empty string rather than null, so it counts as the empty,
		// free-use case.
		payInfo = b.optString("PayInfo");
		appRespKey = b.optString("AppRespKey");
		appModKey = b.optString("AppModKey");
		endTime = b.optString("EndTime");
		pricingMessage = b.optString("PricingMessage");
		feeType = b.optInt("FeeType");
		freeCount = b.optInt("FreeCount");
		activityCount = b.optInt("ActivityCount");
		// Each array key may be missing; array() then returns an empty array, so that list simply
		// stays empty.
		JSONArray a = array("ChargeOptions");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			ChargeOption c = new ChargeOption();
			c.type = o.optInt("Type");
			c.name = o.optString("Name");
			// FeeRate defaults to 0 and is narrowed from double to float.
			c.feeRate = (float) o.optDouble("FeeRate", 0);
			// Ratio and Discount default to 100, the same values as ChargeOption's field defaults.
			c.ratio = o.optInt("Ratio", 100);
			c.special = o.optInt("Special");
			c.minFee = o.optInt("MinFee");
			c.discount = o.optInt("Discount", 100);
			c.fastPayFlag = o.optInt("FastPayFlag");
			chargeOptions.add(c);
		}
		a = array("FeeInfos");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			FeeInfo f = new FeeInfo();
			f.feeId = o.optString("FeeID");
			f.feeType = o.optInt("FeeType");
			f.feeName = o.optString("FeeName");
			f.fee = o.optInt("Fee");
			f.feeAmount = o.optInt("FeeAmount");
			f.priceType = o.optInt("PriceType");
			f.priceValue = o.optInt("PriceValue");
			f.feeInfo = o.optString("FeeInfo");
			feeInfos.add(f);
		}
		// An entry that is not an object makes getJSONObject throw. The parse then ends with the
		// lists filled only up to that entry.
		a = array("Banners");
		for (int i = 0; i < a.length(); i++) {
			AdBanner ad = new AdBanner();
			ad.imageUrl = a.getJSONObject(i).optString("ImageUrl");
			ad.linkUrl = a.getJSONObject(i).optString("LinkUrl");
			banners.add(ad);
		}
		a = array("Presents");
		for (int i = 0; i < a.length(); i++) {
			PresentItem p = new PresentItem();
			p.title = a.getJSONObject(i).optString("Title");
			p.detail = a.getJSONObject(i).optString("Detail");
			p.presentSeq = a.getJSONObject(i).optString("PresentSeq");
			presentList.add(p);
		}
	}

	public String getOrderId() {
		return orderId;
	}

	/**
	 * Returns the same orderId as getOrderId; there is no separate order number.
	 */
	public String getOrderNo() {
		return orderId;
	}

	public String getPayInfo() {
		return payInfo;
	}

	public String getAppRespKey() {
		return appRespKey;
	}

	public String getAppModKey() {
		return appModKey;
	}

	public int getFeeType() {
		return feeType;
	}

	public int getFreeCount() {
		return freeCount;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getPricingMessage() {
		return pricingMessage;
	}

	public ArrayList getChargeOptions() {
		return chargeOptions;
	}

	/**
	 * Replaces the parsed list, so later getChargeOptions calls return the caller's list.
	 */
	public void setChargeOptions(ArrayList chargeOptions) {
		this.chargeOptions = chargeOptions;
	}

	/**
	 * The lists handed out are the live ones, so a caller that adds to them changes this response.
	 */
	public List getFeeInfos() {
		return feeInfos;
	}

	public List getBanners() {
		return banners;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public ArrayList getPresentList() {
		return presentList;
	}
}
