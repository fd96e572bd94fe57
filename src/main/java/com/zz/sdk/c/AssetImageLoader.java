/*
 * Never throws: any failure is logged through ErrorReporter.
 */
package com.zz.sdk.c;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/**
 * Loads an image from the assets by its path, null when it cannot be read.
 */
public class AssetImageLoader {
	public static Drawable loadDrawable(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return Drawable.createFromStream(in, path);
			} finally {
				// Closes the stream even when decoding fails. An exception from close is caught
				// below and also gives null.
				in.close();
			}
		} catch (Exception e) {
			ErrorReporter.log("loadDrawable " + path + ": " + e);
			return null;
		}
	}
}
