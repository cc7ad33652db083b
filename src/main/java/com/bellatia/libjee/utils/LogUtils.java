package com.bellatia.libjee.utils;

import android.util.Log;

/**
 * Every call is gated by enabled. String.valueOf lets a null message log as "null".
 */
public final class LogUtils {

	private static boolean enabled = true;

	public static void logInfo(String tag, Object x) {
		if (enabled) 
			Log.i(tag, String.valueOf(x));
	}

	public static void logWarning(String tag, Object x){
		if (enabled)
			Log.w(tag, String.valueOf(x));
	}

	public static void logError(String tag, Object x){
		if (enabled)
			Log.e(tag, String.valueOf(x));
	}
}
