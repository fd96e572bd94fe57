// Stand-in for the account SDK's sign-in screens, not the real SDK. No screen is shown:
// it answers at once with the account signed in through LenovoIDApi.signIn (code 0, user name, ST),
// or code -1 (sign-in cancelled) when none is.
package com.lenovo.openid;

import android.app.Activity;
import android.util.Log;

import com.lenovo.lsf.lenovoid.LenovoIDApi;
import com.lenovo.mpay.ifmgr.IAccountCallback;
import com.lenovo.mpay.ifmgr.ILoginCallback;

public class LenovoAccountManger {
	private static final LenovoAccountManger instance = new LenovoAccountManger();

	public static LenovoAccountManger getInstance() {
		return instance;
	}

	public void longinFromeApp(Activity activity, boolean showUi, IAccountCallback callback) {
		String user = LenovoIDApi.getUserName(activity);
		String st = LenovoIDApi.getSt();
		Log.d("LenovoAccountManger", "longinFromeApp " + user);
		if (user != null && st != null)
			callback.onCallBackForApp(0, user, st);
		else
			callback.onCallBackForApp(-1, null, null);
	}

	public void longinFast(Activity activity, boolean showUi, ILoginCallback callback) {
		String user = LenovoIDApi.getUserName(activity);
		String st = LenovoIDApi.getSt();
		Log.d("LenovoAccountManger", "longinFast " + user);
		if (user != null && st != null)
			callback.onCallBack(0, user, st);
		else
			callback.onCallBack(-1, null, null);
	}
}
