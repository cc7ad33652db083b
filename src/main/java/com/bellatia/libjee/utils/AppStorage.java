package com.bellatia.libjee.utils;

import android.content.Context;

import java.io.File;

public final class AppStorage {

	private String pathbase;

	public AppStorage(Context context) {
		this(context, "");
	}

	/**
	 * The root is the app-specific external files folder, or internal storage when
	 * getExternalFilesDir returns null. The base folder is created if it is missing.
	 */
	private AppStorage(Context context, String base) {

		int type = 5;

		File f = context.getExternalFilesDir("");
		if (f == null) {
			f = context.getFilesDir();
		}
		pathbase = StringUtils.joinPath(f.getAbsolutePath(), base);
		LogUtils.logInfo("BDStorage", "BDStorage type: " + type + ", f: " + f.getAbsolutePath() + ", pathbase: " + pathbase);

		String path = getPath("");
		boolean b = false;
		if (path == null)
			b = true;
		else {
			File folder = new File(path);
			b = folder.exists() == false;
		}
		if (b) {
			String basePath = getPath("");
			if (basePath != null)
				ensureDirectory(basePath );
		}

	}

	/**
	 * Creates each missing ancestor from the top down, then this folder.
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
