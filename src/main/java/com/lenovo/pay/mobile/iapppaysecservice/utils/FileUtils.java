/*
 * Removes a file or a whole directory tree, deleting children before their parent.
 */
package com.lenovo.pay.mobile.iapppaysecservice.utils;

import java.io.File;

public final class FileUtils {
	/** Deletes the directory (or file) and everything in it. */
	public static void deleteDir(String path) {
		delete(new File(path));
	}

	private static void delete(File f) {
		// listFiles gives null for a plain file, which ends the recursion; a directory must be
		// emptied before File.delete can remove it.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
