/*
 * Links the config step to the user step. ConfigResultCallback reports 0 or 1 here. A failure ends
 * the chain with -1 on the outer callback. On success the listener calls PayStarter.registerUser
 * or authUser, which is the same choice SessionCallback makes when no config fetch is needed.
 */
package com.lenovo.pay.mobile.iapppaysecservice;

import android.text.TextUtils;

import com.lenovo.openid.UserInfoManager;
import com.lenovo.pay.mobile.iapppaysecservice.utils.Logger;
import com.lenovo.pay.mobile.response.BaseResponse;

final class ConfigLoadListener implements PayStarter.ConfigCallback {
  final PayStarter session;
  final PayStarter.Callback callback;
  
  ConfigLoadListener(PayStarter session, PayStarter.Callback callback) {
	super();
	this.session = session;
	this.callback = callback;
}

  @Override
  public final void onConfigLoaded(int res) {
	  if(res != 0) {
		  Logger.debug("获取配置文件失败 ");
		  if(this.callback!= null) {
			  BaseResponse rsp = new BaseResponse();
			  rsp.setResultCode( -1);
			  callback.onResult(rsp.getResultCode(), null, null);
		  }
	  } else {
		  Logger.debug("获取配置文件成功 ");
          // The device registers only when both the user id and the ST are null or empty; if
          // either one is known, it authenticates instead.
          if(TextUtils.isEmpty(UserInfoManager.getInstance().mIAppUserID) && TextUtils.isEmpty(UserInfoManager.getInstance().mSt)) {
        	  Logger.info("静默注册 ");
              session.registerUser(callback);
      	} else {
      		Logger.info("用户登录 ");
      		session.authUser(callback);
      	}
	  }
  }
}
