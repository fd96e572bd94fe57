/*
 * Each accessor reads its key from the PreferenceStore on every call, so no value is cached.
 * Numeric keys go through number(), whose failure value Integer.MAX_VALUE lets any price pass a
 * maximum that is unset or malformed. getMinFee turns that same value into 0.
 */
package com.lenovo.pay.mobile.iapppaysecservice.payplugin;

import android.content.Context;
import android.text.TextUtils;

import com.lenovo.pay.mobile.iapppaysecservice.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Channel settings from the server config (the cost-info map ConfigResultCallback stores in the
 * default PreferenceStore): denomination lists, amount limits in cents, Alipay and TenPay
 * parameters. A missing limit does not restrict.
 */
public final class PayConfigManager {
	private final PreferenceStore store;

	private PayConfigManager(Context context) {
		store = new PreferenceStore(context);
	}

	/** Reads the stored config afresh, so a config loaded later is seen. */
	public static PayConfigManager getInstance(Context context) {
		return new PayConfigManager(context);
	}

	public static PayConfigManager get(Context context) {
		return getInstance(context);
	}

	/**
	 * A missing key and a stored empty string both give def, so a caller sees an empty value only
	 * when def is itself empty.
	 */
	private String value(String key, String def) {
		String v = store.getString(key, def);
		return TextUtils.isEmpty(v) ? def : v;
	}

	/**
	 * Unset or non-numeric text, such as "" or "10yuan", becomes Integer.MAX_VALUE, which means no
	 * limit; " 5000 " is trimmed and parses to 5000.
	 */
	private int number(String key) {
		try {
			return Integer.parseInt(value(key, "").trim());
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	/** A colon separated list, for example "1000:3000:5000". */
	public ArrayList<String> getList(String key) {
		String v = value(key, "");
		// An empty value gives an empty list rather than [""]. The list is a new ArrayList that
		// callers may change. split drops empty entries at the end, so "1000:" gives one item.
		return v.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(v.split(":")));
	}

	/**
	 * The Context is not used; this gives the same answer as checkAlipayLimit.
	 */
	public boolean checkAlipay(Context context, int price) {
		return checkAlipayLimit(price);
	}

	public boolean checkTenpay(Context context, int price) {
		return checkTenpayLimit(price);
	}

	public boolean checkAlipayLimit(int price) {
		// The limit is inclusive: with alipay_max "5000", a price of 5000 passes and 5001 fails.
		return price <= number("alipay_max");
	}

	public boolean checkTenpayLimit(int price) {
		return price <= getTenpayMax();
	}

	public int getTenpayMax() {
		return number("tenpay_max");
	}

	public int getUnionMax() {
		return number("union_max");
	}

	public boolean checkUnionLimit(int price) {
		return price <= getUnionMax();
	}

	public int getChannelMax() {
		return number("shenzhoufu_max");
	}

	public int getGaoyangMax() {
		return number("gaoyang_max");
	}

	public int getMinFee() {
		int min = number("fastpay_min");
		// With fastpay_min unset the minimum is 0, so every amount meets it; with "100" it is 100.
		return min == Integer.MAX_VALUE ? 0 : min;
	}

	/**
	 * The Context is not used; an unset or non-numeric fastpay_max gives Integer.MAX_VALUE.
	 */
	public int getMaxFee(Context context) {
		return number("fastpay_max");
	}

	public String getBargainorId() {
		return value("tenpay_bargainor_id", "");
	}

	public String getWapPayUrl() {
		return value("tenpay_wap_result_url", "http://www.paygateway.example");
	}

	public AlipayParams getAlipayParams() {
		AlipayParams p = new AlipayParams();
		p.partner = value("alipay_partner", "");
		p.sellerId = value("alipay_seller_id", "");
		p.privateKey = value("alipay_private_key", "");
		p.publicKey = value("alipay_public_key", "");
		p.key = value("alipay_key", "");
		// secId falls back to "0001" when the config holds none.
		p.secId = value("alipay_sec_id", "0001");
		p.resultUrl = value("alipay_result_url", "http://www.pay-gateway.example");
		return p;
	}

	public static final class AlipayParams {
		public String partner;
		public String sellerId;
		/** PKCS#8, Base64: signs the orders. */
		public String privateKey;
		/** X.509, Base64: the Alipay key that checks the client's answer. */
		public String publicKey;
		public String key;
		public String secId;
		public String resultUrl;
	}
}
