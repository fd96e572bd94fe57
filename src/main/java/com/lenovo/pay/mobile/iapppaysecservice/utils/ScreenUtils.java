/*
 * Stateless static helpers that read connectivity, telephony, display, build and manifest data
 * from the Context or Activity passed in, and unpack zip archives into a folder. Where the
 * platform gives nothing, they return "" or "none" instead of null. Telephony reads catch
 * RuntimeException, which covers both the SecurityException raised without the phone-state
 * permission and a missing telephony service. The notification counter is the only shared state.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Device, network and manifest helpers. */
public final class ScreenUtils {
	/**
	 * Counter for notification ids: it starts at 0x5100 and only grows.
	 */
	private static int notificationId = 0x5100;

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The service or the active network may be null when there is no network at all, and the
		// callers treat null as not connected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	/** "wifi", the mobile subtype (e.g. "lte"), or "none". */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		// Prefers the subtype name, such as "LTE", over the type name and lower-cases the result;
		// for example, an empty subtype with type "MOBILE" gives "mobile".
		String name = TextUtils.isEmpty(info.getSubtypeName()) ? info.getTypeName() : info.getSubtypeName();
		return name == null ? "mobile" : name.toLowerCase();
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The SIM operator code (MCC+MNC, e.g. "46001"), or "". */
	public static String getOperator(Context context) {
		TelephonyManager tm = telephony(context);
		// getSimOperator may give null when no SIM is ready; turning that into "" keeps the
		// startsWith checks below from ever seeing null.
		String op = tm == null ? null : tm.getSimOperator();
		return op == null ? "" : op;
	}

	/**
	 * Matches by prefix, so the "" that getOperator returns matches neither this nor isTelecom.
	 */
	public static boolean isUnicom(String operator) {
		return operator.startsWith("46001") || operator.startsWith("46006") || operator.startsWith("46009");
	}

	public static boolean isTelecom(String operator) {
		return operator.startsWith("46003") || operator.startsWith("46005") || operator.startsWith("46011");
	}

	/** IMEI/MEID, or "" when the phone does not tell it. */
	public static String getDeviceId(Context context) {
		try {
			String id = telephony(context).getDeviceId();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** IMSI, or "". */
	public static String getImsi(Context context) {
		try {
			String id = telephony(context).getSubscriberId();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** SIM serial number, or "". */
	public static String getSimId(Context context) {
		try {
			String id = telephony(context).getSimSerialNumber();
			return id == null ? "" : id;
		} catch (RuntimeException e) {
			return "";
		}
	}

	/** The device id, else the Android id. */
	public static String getPhoneId(Context context) {
		String id = getDeviceId(context);
		if (TextUtils.isEmpty(id)) {
			// The Android id is read only when the device id is empty, for example on a device
			// without telephony or when permission is denied.
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getTerminalId(Context context) {
		return getPhoneId(context);
	}

	/** "width*height" in pixels. */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Follows the current orientation; for example, a 1080 by 1920 portrait screen gives
		// "1080*1920", and the same screen in landscape gives "1920*1080".
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getModel(Activity activity) {
		return Build.MODEL;
	}

	/** The application's manifest meta-data value as text, or "" when absent. */
	public static String getMetaValue(Context context, String key) {
		try {
			// GET_META_DATA is needed or metaData stays null. Values are stored typed (an integer
			// entry comes back as an Integer), hence String.valueOf.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			Object v = meta == null ? null : meta.get(key);
			return v == null ? "" : String.valueOf(v);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getMetaData(Context context, String key) {
		return getMetaValue(context, key);
	}

	/** The distribution channel from meta-data "channel", "general" when not set. */
	public static String getChannel(Context context) {
		String channel = getMetaValue(context, "channel");
		return TextUtils.isEmpty(channel) ? "general" : channel;
	}

	public static boolean isAppInstalled(Context context, String pkg) {
		try {
			// Only existence matters: NameNotFoundException is how the package manager reports
			// that no package has that name.
			context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** App-based pay channels need a live activity and a network. */
	public static boolean isPayAppReady(Activity activity) {
		// A null activity is reported as not ready without touching the network, and so is one
		// that is already finishing.
		return activity != null && !activity.isFinishing() && isNetworkAvailable(activity);
	}

	/** The wallet plug-in needs Android 2.2 or later. */
	public static boolean isWalletSupported() {
		return Build.VERSION.SDK_INT >= 8;
	}

	/** The TenPay plug-in needs Android 2.1 or later. */
	public static boolean isTenpaySupported() {
		return Build.VERSION.SDK_INT >= 7;
	}

	/**
	 * synchronized so that two threads never get the same id; for example, the first call returns
	 * 0x5100 and the second 0x5101.
	 */
	public static synchronized int getNotificationId() {
		return notificationId++;
	}

	/** A corner radius of dp density-independent pixels, in pixels. */
	public static float getRadius(Context context, int dp) {
		// For example, dp 8 on a screen with density 2.0 gives 16 pixels.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/** Extracts the zip file into dir. */
	public static void unzip(File zip, String dir) throws IOException {
		ZipFile zf = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zf.entries();
			// One 4 KB buffer is reused for every entry.
			byte[] buf = new byte[4096];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dir, entry.getName());
				// Each entry is checked before anything is written for it, and an entry whose
				// resolved path leaves dir, such as "../x", aborts extraction, while files already
				// extracted stay. The appended separator stops a sibling folder such as dir + "2"
				// from passing the prefix check.
				if (!out.getCanonicalPath().startsWith(new File(dir).getCanonicalPath() + File.separator)) {
					throw new IOException("zip entry outside " + dir + ": " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A zip need not list its directory entries, so the parent folders are created for
				// every file.
				out.getParentFile().mkdirs();
				InputStream in = zf.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					int n;
					while ((n = in.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				} finally {
					in.close();
					os.close();
				}
			}
		} finally {
			// Closes the archive on every path, including the IOException for an entry outside
			// dir.
			zf.close();
		}
	}
}
