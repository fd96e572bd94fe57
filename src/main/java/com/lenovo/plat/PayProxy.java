/*
 * Connects a host app to a payment SDK for setup, activity lifecycle events and pay results. The
 * static init records context, app ID and SDK type in the MyApplication instance and a shared
 * preference, checks the arguments, then starts the payment libraries and sets the account-mode
 * flag. Lifecycle methods forward to the static mPayActivity cashier when one is set. onPayResult
 * hands each result to the stored callback and then clears it. MD5 hex hashing and helpers for
 * building signing input and parsing query strings are also provided.
 */
package com.lenovo.plat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.lenovo.base.BaseApp;
import com.lenovo.support.Analytics;
import com.lenovo.support.BypayApp;
import com.lenovo.mpay.ifmgr.IPayManager;
import com.lenovo.mpay.ifmgr.IPayResultCallback;
import com.lenovo.mpay.ifmgr.SDKApi;
import com.lenovo.pay.mobile.iapppaysecservice.activity.cashier.PayCashier;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback
{

	public static PayCashier mPayActivity = null;
	public static boolean mInitCalled = false;
	private IPayResultCallback callback;
	private static PayProxy instance;

	/**
	 * Each char is cast to a byte, so characters above 0xFF lose their high bits before hashing.
	 * The result is 32 lowercase hex digits, or "" when no MD5 digest can be obtained.
	 */
	public static String MD5(String s) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] chars = s.toCharArray();
		byte[] bytes = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			bytes[i] = (byte) chars[i];
		}
		byte[] md = digest.digest(bytes);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md.length; i++) {
			// The 0xff mask turns a signed byte such as -1 into 255 ("ff"). Values below 16 get a
			// leading "0" so every byte gives two digits, e.g. 10 becomes "0a".
			int val = ((int) md[i]) & 0xff;
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public static PayProxy getInstance() {
		if (instance == null)
			instance = new PayProxy();
		return instance;
	}

	/**
	 * The context, app ID, SDK type and stored preference are written before the checks below, so
	 * they stay set even when the call returns early on an empty appid or an sdktype above 1.
	 */
	public static void init(Activity activity, int sdktype, String appid) {
		mInitCalled = true;
		MyApplication.getInstance().mAppcontext = activity.getApplicationContext();
		MyApplication.getInstance().mAppID = appid;
		MyApplication.getInstance().mSdkType = sdktype;
		activity.getSharedPreferences("mycfg", Context.MODE_PRIVATE).edit().putInt("mykey", sdktype).commit();
		if (TextUtils.isEmpty(appid)) {
			Logger.print("appID不能为空");
			return;
		}

		// Negative values pass this check and, not being 0, leave isLenovoAccount false.
		if (sdktype > 1) {
			Logger.print("sdkType只能为0或者1");
			return;
		}

		// BaseApp.prepare runs before BaseApp.getConfig is read for the SdkInitializer call, and
		// all four library calls happen only after both argument checks pass.
		BypayApp bypayapp = new BypayApp();
		bypayapp.init(activity, "");
		Analytics.init(activity);
		BaseApp.prepare();
		com.iapppay.SdkInitializer.init(activity, appid, BaseApp.getConfig(activity));

		if (sdktype == 0) {
			com.lenovo.pay.mobile.iapppaysecservice.utils.AppConfig.isLenovoAccount = true;
		} else {
			com.lenovo.pay.mobile.iapppaysecservice.utils.AppConfig.isLenovoAccount = false;
		}
	}

	/**
	 * Returns the bare concatenation with no separator and no hashing, e.g. "t", "a", "{}" gives
	 * "ta{}". A null argument appends "null".
	 */
	public String Sign(String accessToken, String appId, String payJson) {
		StringBuilder unSignValue = new StringBuilder();
		unSignValue.append(accessToken).append(appId).append(payJson);
		return unSignValue.toString();
	}
	
	/**
	 * The same plain concatenation, with expires appended as decimal digits.
	 */
	public String Sign_Login_Callback(String accessToken,String lenovoid,String pseudoId,String loginType,long expires) {
		StringBuilder unSignValue = new StringBuilder();
		unSignValue.append(accessToken).append(lenovoid).append(pseudoId).append(loginType).append(expires);
		return unSignValue.toString();
	}

	/**
	 * Splits on "&" and then on "=", keeping only pieces that split into exactly two parts. For
	 * example, "a=1&b=&c=2=3" gives {a=1}. A repeated key keeps its last value, and null or blank
	 * input gives an empty map.
	 */
	public Map parseUrlParamToMap(String param) {
		Map map = new HashMap();
		if (param == null || "".equals(param.trim()))
			return map;
		String[] paramsAry = param.split("&");
		for (String p : paramsAry) {
			if (p != "" && p != null) {
				String[] kv = p.split("=");
				if (kv.length == 2)
					map.put(kv[0], kv[1]);
			}
		}
		return map;
	}

	@Override
	public void onHandler(Message msg) {

	}

	/**
	 * The lifecycle callbacks forward only when the static mPayActivity is set. onStop and
	 * onDestroy forward nothing.
	 */
	@Override
	public void onStart() {
		if (mPayActivity != null)
			mPayActivity.onStart();
	}

	@Override
	public void onRestart() {
		if (mPayActivity != null)
			mPayActivity.onRestart();
	}

	@Override
	public void onResume() {
		if (mPayActivity != null)
			mPayActivity.onResume();
	}

	@Override
	public void onPause() {
		if (mPayActivity != null)
			mPayActivity.onPause();
	}

	@Override
	public void onStop() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) { 
		if (mPayActivity != null)
			mPayActivity.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mPayActivity != null)
			mPayActivity.onSaveInstanceState(outState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Without a cashier this returns false, so the key event is left unhandled for the host.
		if (mPayActivity != null)
			return mPayActivity.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (mPayActivity != null)
			mPayActivity.onConfigurationChanged(newConfig);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return null;
	}

	/**
	 * Both branches pass the same arguments on and differ only in logging. The callback is cleared
	 * after each result, so a later result finds it null and is only logged.
	 */
	@Override
	public void onPayResult(int resultCode, String signvalue, String resultInfoJson) {
		
		Logger.log("PayProxyActivity", "onActivityResult()", "");
        if (resultCode == SDKApi.PAY_SUCCESS) {
            Logger.log("PayProxy", "onActivityResult()", "signValue = " + signvalue);
            Logger.log("PayProxy", "onActivityResult()", "resultInfo = " + resultInfoJson);
            Logger.log("PayProxy", "onActivityResult()", "Result = 1001");
            
            if(null != callback){
            	callback.onPayResult(resultCode, signvalue, resultInfoJson);
            }
            callback = null; 
        } else {
            Logger.log("PayProxy", "onActivityResult()", "Result = " + resultCode);
            
            if(null != callback){
            	callback.onPayResult(resultCode, signvalue, resultInfoJson);
            }
            callback = null; 
        }
	}
}
