/*
 * Thin wrappers over android.util.Log at info, warning and error level that format any message
 * with String.valueOf, so null prints as "null". Output is gated by one private flag that starts
 * true and is never changed here.
 */
package com.bellatia.libjee.utils;

import android.util.Log;

public final class LogUtils {

	private static boolean enabled = true;

	public static void logInfo(String tag, Object message) {
		if (enabled) 
			Log.i(tag, String.valueOf(message));
	}

	public static void logWarning(String tag, Object message){
		if (enabled)
			Log.w(tag, String.valueOf(message));
	}

	public static void logError(String tag, Object message){
		if (enabled)
			Log.e(tag, String.valueOf(message));
	}
}
