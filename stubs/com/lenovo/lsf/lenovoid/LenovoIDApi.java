// Stand-in for the account sign-in SDK, not the real SDK. No account is signed in by default, so
// getStData answers null and the pay SDK registers silently. A test signs one in with signIn(user, st)
// and out with signOut(). A re-fetch (reGet, after the pay server refused the ST) hands out only a
// ticket set with renewSt, else null: there is no sign-in server here to renew it.
package com.lenovo.lsf.lenovoid;

import android.content.Context;
import android.util.Log;

public class LenovoIDApi {
	private static final String TAG = "LenovoIDApi";
	private static String userName;
	private static String st;
	private static String renewedSt;

	public static synchronized void signIn(String user, String ticket) {
		userName = user;
		st = ticket;
		renewedSt = null;
	}

	public static synchronized void signOut() {
		userName = null;
		st = null;
		renewedSt = null;
	}

	/** The ticket the next re-fetch (reGet) hands out for the signed-in account. */
	public static synchronized void renewSt(String ticket) {
		renewedSt = ticket;
	}

	/** The signed-in account's ST, or null when none is signed in. */
	public static synchronized String getSt() {
		return st;
	}

	public static void init(Context context, String realm, Object callback) {
		Log.d(TAG, "init " + realm);
	}

	public static synchronized String getStData(Context context, String realm, boolean reGet) {
		if (reGet && userName != null) {
			st = renewedSt;
			renewedSt = null;
		}
		Log.d(TAG, "getStData " + realm + " reGet=" + reGet + " -> " + (st == null ? null : "***"));
		return userName == null ? null : st;
	}

	public static synchronized String getUserName(Context context) {
		return userName;
	}
}
