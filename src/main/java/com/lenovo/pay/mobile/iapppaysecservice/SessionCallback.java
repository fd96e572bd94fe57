/*
 * Handles the reply to beginSession and picks the next step. A failure ends the chain with -1.
 * Success records the user id and token and may clear the cached fee data. It then either fetches
 * new config through ConfigResultCallback and ConfigLoadListener or goes straight to registration
 * or authentication.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.service.PayService;
import com.lenovo.pay.mobile.iapppaysecservice.task.TaskCallback;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PayCacheManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.PreferenceStore;
import com.lenovo.pay.mobile.protocol.request.ConfigRequest;
import com.lenovo.pay.mobile.response.BaseResponse;
import com.lenovo.pay.mobile.protocol.response.SessionResponse;
import com.lenovo.statistics.StatisticsLogger;

final class SessionCallback implements TaskCallback {
	final PayStarter session;
	final PayStarter.Callback callback;
	
  SessionCallback(PayStarter session, PayStarter.Callback callback) {
		this.session = session;
		this.callback = callback;
	}

	@Override
  public final void onPreExecute() {}

  @Override
  public final void onPostExecute(BaseResponse result) {
    // A reply with result code 0 but a null or empty token also counts as a failure, and is
    // reported as "1#0".
    if (result == null || result.getResultCode() != 0
        || result.getTokenId() == null || "".equals(result.getTokenId())) {
      String status = "error";
      if (result != null) {
        status = result.getResultCode() + "";
      }
      StatisticsLogger.getInstance(session.activity).report(1104, "1#"
          + status);

      // For these replies the cached session key data is dropped and reloaded, and the user_id
      // flag in tmpKeyStore is set to false before failing.
      if (result != null && (result.commandId == 32768 || 15 == result.getResultCode())) {
    	  
        PayCacheManager.getInstance().clear();
        PayCacheManager.getInstance().load(session.activity);
        session.tmpKeyStore.putBoolean("user_id", false);
      }
      BaseResponse rsp = new SessionErrorResponse(this); 
      rsp.setResultCode( -1);
      // callback has no null check here, so the Callback given to beginSession must not be null.
      callback.onResult(rsp.getResultCode(), null, null);
      return;
    } else {
    	Logger.log("StartTask", "begSession()", "begSession success");
        SessionResponse sessionResponse = (SessionResponse) result;
        session.sessionCallback = callback;
        UserInfoManager.getInstance().setmIAppUserID(sessionResponse.getUserId());
        session.tokenId = sessionResponse.getTokenId();
        
        Logger.info("建立会话成功 tokenid " + session.tokenId);
		PayService.getInstance().setTokenId(session.tokenId);
		
		// The fee store is kept only if its local_cache_flag entry holds the text
		// "local_cache_flag"; a missing entry reads as "" and clears the store.
		boolean forceClear = ! "local_cache_flag".equals(session.feeStore.getString("local_cache_flag", ""));
		Logger.info("检查本地计费策略是否发生变化  " + forceClear);
		if(forceClear) {
			Logger.info("清空本地计费策略 ");
			session.feeStore.clear();
		}
        
        String currentVer = sessionResponse.getCfgVersion();
        String  cfgVer = null;
        try {
        	cfgVer = new PreferenceStore(session.activity).readString("CfgVersion", "1.0");
			Logger.debug("=====当前的数据缓存版本号cfgVer============："+cfgVer);
		} catch (Exception e) {
			cfgVer = "1.0";
		}
        // The stored version falls back to "1.0" when absent or unreadable, and to "0.0" if the
        // store returns null.
        session.cfgVersion = (cfgVer==null)?"0.0":cfgVer;
        // Fetches config only for a non-empty server version that differs from the stored one.
        // Stored "1.0" with server "1.2" requests "1.2", while an empty server version never
        // starts a fetch.
        if (!session.cfgVersion.equals(currentVer) && !TextUtils.isEmpty(currentVer)) {
          
          session.cfgVersion = sessionResponse.getCfgVersion();
          Logger.debug("===开始获取配置信息==");
          ConfigLoadListener listener = new ConfigLoadListener(session, callback);
          Logger.log("StartTask", "getConfig()", "getConfig start");
          ConfigRequest configEntity = new ConfigRequest();
          configEntity.setCfgVersion(session.cfgVersion);
          PayService.getInstance().execute(session.activity, configEntity,  new ConfigResultCallback(session, listener));
        } else {
          // The user id was just set from the session reply, so registration happens only when
          // that id and the ST are both empty.
          if(TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID) && TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
        	  Logger.info("静默注册 ");
              session.registerUser(callback);
      	} else {
      		session.authUser(callback);
      	}
        }
    }
  }

	
}
