/*
 * Thin wrapper over android.util.Log that logs at info, warning or error level only while the
 * static enabled flag, false at start, is true.
 */
package com.bellatia.calc.health.log;

import android.util.Log;

/**
 * HealthCalc만을 위한 로거
 */
public final class Logger {

	private static boolean enabled = false;

	public static void i(String tag, Object obj) {
		if (enabled)
			Log.i(tag, String.valueOf(obj));
	}

	public static void w(String tag, Object obj) {
		if (enabled)
			Log.w(tag, String.valueOf(obj));
	}

	public static void e(String tag, Object obj) {
		if (enabled)
			Log.e(tag, String.valueOf(obj));
	}

}
