/*
 * Drives the payment login sequence and holds the state its callbacks share. login calls
 * fetchStData, which fetches an ST token on a worker thread and passes it through StDataHandler to
 * init. init then authenticates directly, sends an init request, or opens a session with
 * beginSession. From there SessionCallback, ConfigResultCallback, ConfigLoadListener and
 * RegisterCallback lead on to registerUser or authUser. Those callbacks write tokenId, cfgVersion
 * and sessionCallback back into this object, and they read activity, feeStore and tmpKeyStore from
 * it.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.lenovo.pay.mobile.iapppaysecservice.utils.KeyValidator;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayCacheManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.lenovo.pay.mobile.iapppaysecservice.utils.RandomKey;
import com.lenovo.pay.mobile.iapppaysecservice.utils.ScreenUtils;
import com.lenovo.pay.mobile.protocol.model.DeviceInfo;
import com.lenovo.pay.mobile.protocol.request.AuthRequest;
import com.lenovo.pay.mobile.protocol.request.EndSessionRequest;
import com.lenovo.pay.mobile.protocol.request.InitRequest;
import com.lenovo.pay.mobile.protocol.request.RegisterRequest;
import com.lenovo.pay.mobile.protocol.request.SessionRequest;

public class PayStarter {
  final String TAG = PayStarter.class.getSimpleName();
  private StDataHandler stHandler;
  /**
   * The context for every request, preference store and statistics report made by this object and
   * its callbacks.
   */
  Activity activity;
  Callback sessionCallback;
  /**
   * Set by SessionCallback to the stored config version, or to the server's version when the two
   * differ and a config fetch starts.
   */
  String cfgVersion;
  PreferenceStore tmpKeyStore;
  PreferenceStore feeStore;
  /**
   * Set by SessionCallback from a successful session reply; the same value is passed to
   * PayService.
   */
  String tokenId;
  private Activity loginActivity;
  IAccountCallback accountCallback;
  
  public PayStarter(Activity activity) {
	  // The field is always null at this point, so the activity and both named preference stores
	  // are set on every construction.
	  if(this.activity==null){
		  this.activity = activity;
		  this.feeStore = new PreferenceStore(activity, "pay_feefile");
		  this.tmpKeyStore = new PreferenceStore(activity, "pay_tmpkeyfile");
	  }
	}
  
	/**
	 * fetchStData passes loginActivity to LenovoIDApi.init, so login must have run before
	 * fetchStData is called on its own.
	 */
	public final void login(Activity loginActivity, IAccountCallback accountCallback) {
		this.loginActivity = loginActivity;
		this.accountCallback = accountCallback;
		fetchStData(false);
	}
	
	/**
	 * Clears the cached ST, then starts a thread that fetches a fresh one, passing reGet on to
	 * LenovoIDApi.getStData. The Handler is created on the calling thread, so that thread needs a
	 * Looper, and init() later runs on it.
	 */
	public final void fetchStData(boolean reGet) {
		Log.i("--------------ST start------------------", "" + System.currentTimeMillis());
		UserInfoManager.getInstance().setSt("");
		LenovoIDApi.init(loginActivity, "iapppay.com", null);
		this.stHandler = new StDataHandler();
		StDataFetcher runnable = new StDataFetcher(reGet);
		Thread thread = new Thread(runnable);
		thread.start();
	}
	
	public final void endSession() {
		Logger.log("StartTask", "endSession()", "endSession...");
		EndSessionRequest entity = new EndSessionRequest();
		PayService.getInstance().execute(this.activity, entity, new NoOpTaskCallback(this));
	}
	
	/**
	 * Every path hands the AppResultListener on. If PayService is already initialized, only
	 * authUser runs. If KeyValidator rejects the key, an InitRequest with the key and cipher data
	 * is sent. Otherwise a session begins at once.
	 */
	public final void init() {
		AppResultListener listener = new AppResultListener(this);
		if(PayService.getInstance().isInitialized()) {
			authUser(listener);
		} else {
			Logger.log("StartTask", "init()", "init start");
			Activity activity = this.activity;
			boolean legal = KeyValidator.isLegal();
			Logger.log("StartTask", "init()", "key seq is lelagal = "+legal);
			Logger.info("init start key seq is lelagal = "+legal);
			if (!legal) {
				int keySeq = DesProxy.getKeySeq();
				String phoneId = ScreenUtils.getPhoneId(this.activity);
				DesProxy.KeyInfo type = DesProxy.getKeyInfo();
				int keyType = type.getKeyType();
				int keyIndex = type.getKeyIndex();
				DesProxy.CipherConfig config = DesProxy.getCipherConfig();
				String proxyId = config.getProxyId();
				String encryptIv = config.getEncryptIv();
				try {
					String id = this.activity.getPackageName();
					String packageName = this.activity.getPackageManager().getPackageInfo(id, 0).packageName;
					InitRequest deviceInfo;
					// The SDK tag sent depends on whether the code runs in the service's own
					// package or inside a host app; beginSession applies the same rule.
					if("com.lenovo.pay.mobile.iapppaysecservice".equals(packageName)) {
						deviceInfo =  new InitRequest(phoneId, keySeq, keyType, keyIndex, proxyId, encryptIv, "AndroidService_3.4.0");
					} else {
						deviceInfo = new InitRequest(phoneId, keySeq, keyType, keyIndex, proxyId, encryptIv, "AndroidPlug_3.4.0");
					}
					InitTaskCallback cb = new InitTaskCallback(this, config, listener);
					PayService.getInstance().execute(this.activity, deviceInfo, cb);
					Logger.log("StartTask", "init()", "init end");
				} catch (PackageManager.NameNotFoundException e) {
					// On a lookup failure nothing is sent, and the listener is not called.
					Logger.log("StartTask", "init()", "NameNotFoundException" + toString());
				}
			} else {
				Logger.log("StartTask", "init()", "init end");
				beginSession(listener);
			}
		}
	}
	
	/**
	 * Sends a fresh random key encrypted with the cached session key and IV, together with device
	 * details; SessionCallback handles the reply and passes control to cd.
	 */
	void beginSession(Callback cd) {
		Logger.debug("begSession start");
		// The key must be set before the encrypt call below reads PayService.getInstance().key.
		PayService.getInstance().setKey(RandomKey.generate());
		SessionRequest entity = new SessionRequest();
		entity.setPhoneId(ScreenUtils.getPhoneId(activity));
		String sessionKey = PayCacheManager.getInstance().getSessionKey();
		String sessionIv  = PayCacheManager.getInstance().getSessionIv();
		String enSesKey = DesProxy.encrypt(PayService.getInstance().key, sessionKey, sessionIv);
		entity.setEncryptedKey(enSesKey);
		DeviceInfo devInfo = new DeviceInfo();
		devInfo.setPlatform("2");
		devInfo.setAppType("0");
		try {
			String id = activity.getPackageName();
			String appVersion = activity.getPackageManager().getPackageInfo(id, 0).packageName;
			String appVer = "com.lenovo.pay.mobile.iapppaysecservice".equals(appVersion)?"AndroidService_3.4.0":"AndroidPlug_3.4.0";
			devInfo.setSdkVersion(appVer);
		} catch (PackageManager.NameNotFoundException e) {
			Logger.log("StartTask", "begSession()", "NameNotFoundException = " + e.toString());
		}
		// A null or empty IMSI is sent as an empty string.
		if(TextUtils.isEmpty(ScreenUtils.getImsi(activity))) {
			devInfo.setImsi("");
		} else {
			devInfo.setImsi(ScreenUtils.getImsi(activity));
		}
		devInfo.setScreenSize(ScreenUtils.getScreenSize(activity));
		devInfo.setModel(ScreenUtils.getModel(activity));
		entity.setDeviceInfo(devInfo);
		PayService.getInstance().execute(activity, entity, new SessionCallback(this, cd));
	}
	
	/**
	 * Registers a new user from device and app data; RegisterCallback stores the returned user id
	 * and passes the result code to callback.
	 */
	final void registerUser(Callback callback) {
		Logger.log("StartTask", "userRegisterByIApppay()", "userRegister start");
		RegisterRequest register = new RegisterRequest();
		register.fillDeviceInfo();
		register.fillAppInfo();
		PayService.getInstance().execute(activity, register, new RegisterCallback(this, callback));
	}
	
	final void authUser(Callback callback) {
		Logger.log("StartTask", "userAuth()", "userAuth start");
		AuthRequest auth = new AuthRequest();
		Logger.info("userAuth get stDate:" + UserInfoManager.getInstance().mSt);
		// authenticate with the ST token if present, otherwise with the stored user id
		if(!TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
			auth.setAuthType(5);
			auth.setAuthValue(UserInfoManager.getInstance().mSt);
		} else {
			auth.setAuthType(2);
			auth.setAuthValue(UserInfoManager.getInstance().mIAppUserID);
			Logger.info("静默登录 ");
		}
		UserAuthCallback cb = new UserAuthCallback(this, callback);
		PayService.getInstance().execute(activity, auth, cb);
	}
	
	/**
	 * A new instance is made for each fetch, so its Message and Bundle are sent only once.
	 */
	final class StDataFetcher implements Runnable {
		Message message = new Message();
		Bundle bundle = new Bundle();
		boolean reGet;
		
		StDataFetcher(boolean reGet) {
			super();
			this.reGet = reGet;
		}

		@Override
		public final void run() {
			Logger.debug("get result --- start");
			String result = LenovoIDApi.getStData(activity, "iapppay.com", this.reGet);
			Logger.debug("111:result :" + result);
			// The token travels under the key "name", which StDataHandler reads back.
			this.bundle.putString("name", result);
			this.message.setData(this.bundle);
			stHandler.sendMessage(this.message);
		}
	}
	
	final class StDataHandler extends Handler {
		@Override
		public final void handleMessage(Message msg) {
			Log.e("--------------ST end:------------------", "" + System.currentTimeMillis());
			Bundle data = msg.getData();
			String st = data.getString("name");
			// Both branches store st as received, and init() runs either way. When st is null,
			// authUser falls back to type 2 with the stored user id.
			if (st == null) {
				UserInfoManager.getInstance().setSt(null);
			} else {
				UserInfoManager.getInstance().setSt(st);
			} 
			init();
		}
	}
	
	
  /**
   * A Callback that ignores the result, for callers that need none.
   */
  public static class EmptyCallback implements Callback {
    @Override
    public void onResult(int status, String userName, String userId) {
    }
  }
  
  /**
   * status is 0 when the config was loaded and stored, and 1 when the request failed.
   */
  public interface ConfigCallback{
	    void onConfigLoaded(int status);
	}
	
  /**
   * status is 0, a failing result code, or -1; RegisterCallback, SessionCallback and
   * ConfigLoadListener pass null for both userName and userId.
   */
  public interface Callback {
    	void onResult(int status, String userName, String userId);
    }
}
