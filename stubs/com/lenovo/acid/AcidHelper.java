// Stand-in for the channel-id (acid) helper, not the real SDK: it reads the channel id plainly from the
// application meta-data "acid", "" when absent.
package com.lenovo.acid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AcidHelper {
	private static final AcidHelper instance = new AcidHelper();

	public static AcidHelper getInstance() {
		return instance;
	}

	public static String getAcid(Context context) {
		String acid = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("acid") != null)
				acid = String.valueOf(info.metaData.get("acid"));
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("AcidHelper", "getAcid " + e);
		}
		Log.d("AcidHelper", "getAcid " + acid);
		return acid;
	}
}
