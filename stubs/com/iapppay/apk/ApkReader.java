// Stand-in for the payment platform's APK channel reader, not the real SDK: it reads the channel id
// (acid) plainly from the APK's zip comment.
package com.iapppay.apk;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ApkReader {
	public static String readAcid(File apk) throws IOException {
		ZipFile zip = new ZipFile(apk);
		try {
			String comment = zip.getComment();
			Log.d("ApkReader", "readAcid " + apk + " " + comment);
			return comment == null ? "" : comment.trim();
		} finally {
			zip.close();
		}
	}
}
