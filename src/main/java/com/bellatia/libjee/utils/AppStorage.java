/*
 * Resolves a storage root for the app and makes sure its base directory exists once an instance is
 * built. The external files directory is preferred, and internal files are used when that returns
 * null. The public constructor passes an empty base, so pathbase is the root itself, and getPath
 * appends relative names through StringUtils.joinPath.
 */
package com.bellatia.libjee.utils;

import android.content.Context;

import java.io.File;

public final class AppStorage {

	private String pathbase;

	public AppStorage(Context context) {
		this(context, "");
	}

	private AppStorage(Context context, String base) {

		int type = 5;

		File root = context.getExternalFilesDir("");
		if (root == null) {
			root = context.getFilesDir();
		}
		pathbase = StringUtils.joinPath(root.getAbsolutePath(), base);
		LogUtils.logInfo("BDStorage", "BDStorage type: " + type + ", f: " + root.getAbsolutePath() + ", pathbase: " + pathbase);

		String path = getPath("");
		boolean baseMissing = false;
		if (path == null)
			baseMissing = true;
		else {
			File folder = new File(path);
			baseMissing = folder.exists() == false;
		}
		if (baseMissing) {
			String basePath = getPath("");
			if (basePath != null)
				ensureDirectory(basePath );
		}

	}

	/**
	 * Recurses on the prefix before the last '/' until it reaches an existing ancestor, then
	 * creates each level with mkdir on the way back.
	 */
	private void ensureDirectory(String path) {
		String parentPath = null;
		if (path != null) {
			int idx = path.lastIndexOf('/');
			if (idx >= 2)
				parentPath = StringUtils.truncate(path, idx);
		}

		File folder = new File(parentPath);
		if (folder.exists() == false) {
			ensureDirectory(parentPath);
		}

		folder = new File(path);
		folder.mkdir();
	}

	public final String getBasePath() {
		return this.pathbase;
	}

	public final String getPath(String s) {
		return StringUtils.joinPath(this.pathbase, s);
	}

}
