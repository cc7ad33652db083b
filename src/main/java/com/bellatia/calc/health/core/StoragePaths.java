/*
 * Builds paths inside the app's external pictures directory and falls back to internal files
 * storage when that is null. Both methods return null if neither exists. getDdayImagePath adds a
 * per-card file name, so card 7 maps to dir/dday_7.jpg.
 */
package com.bellatia.calc.health.core;

import android.os.Environment;

import com.bellatia.calc.health.utils.Application;

import java.io.File;

public final class StoragePaths {

	public static String getPicturesDirPath() {
		File dir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = Application.getAppContext().getFilesDir();
			if (dir == null)
				return null;
		}

		return dir.getAbsolutePath();
	}

	public static String getDdayImagePath(int cardId) {
		File dir = Application.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = Application.getAppContext().getFilesDir();
			if (dir == null)
				return null;
		}

		return dir.getAbsolutePath() + "/dday_" + cardId + ".jpg";
	}

}
