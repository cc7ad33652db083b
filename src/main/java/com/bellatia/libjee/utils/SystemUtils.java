/*
 * Static queries about installed packages, the app's own version, connectivity, country and
 * locale, plus feedback through the vibrator and a SoundPool. The Vibrator and SoundPool sit in
 * static fields and are reused across calls. loadSound and playSound therefore share one pool and
 * the id of the sound it last loaded.
 */
package com.bellatia.libjee.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.util.Currency;
import java.util.Locale;

@SuppressWarnings("deprecation")
public final class SystemUtils {

	/**
	 * Check if a specific package is installed.
	 * @param packageName - Package name to check
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		// Only whether the lookup throws NameNotFoundException matters; the returned info is
		// discarded.
		PackageManager pm = context.getPackageManager();
		try  {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return true;
	}

	/**
	 * Joins name and code with a dot, e.g. "1.2" and 7 give "1.2.7"; a failed lookup returns "".
	 */
	public static String getAppVersion(Context context) {
		String versionText = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionText = pinfo.versionName + "." + pinfo.versionCode;

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return versionText;
	}

	/**
	 * The version name alone, e.g. "1.2". Returns "" if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	/**
	 * Prefers the SIM country and tries the network country only on non-CDMA phones. Only
	 * two-letter codes are accepted, lowercased with Locale.US so the default locale's case rules
	 * don't apply. Returns null otherwise or when a lookup throws.
	 */
	public static String getCountryCode(Context context) {
		try {
			TelephonyManager telManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String countryCode = telManager.getSimCountryIso();
			if (countryCode != null && countryCode.length() == 2)
				return countryCode.toLowerCase(Locale.US);

			if (telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
				countryCode = telManager.getNetworkCountryIso();
				if (countryCode != null && countryCode.length() == 2)
					return countryCode.toLowerCase(Locale.US);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public static Locale getLocale() {
		return Locale.getDefault();
	}

	public static String getLocaleString() {
		return Locale.getDefault().toString();
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Matches "ko" anywhere in the locale string, such as "ko_KR", not only in the language part.
	 */
	public static boolean isKorean() {
		return getLocaleString().contains("ko") ? true : false;
	}

	/**
	 * Get currency object by default locale.
	 * If locale can't be used for currency object, get default US currency object.
	 */
	public static Currency getCurrency() {
		// getInstance throws IllegalArgumentException for a locale with no currency, such as a
		// language-only one, and US dollars are used then.
		Currency currency;
		try {
			currency = Currency.getInstance(Locale.getDefault());
		} catch (IllegalArgumentException e) {
			currency = Currency.getInstance(Locale.US);
		}

		return currency;
	}



	private static Vibrator vibrator = null;
	/**
	 * Vibration
	 */
	public static void vibrate(Context context) {
		LogUtils.logInfo("BDSystem", "vibrate: 10");
		if (vibrator == null)
			vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(10);
	}

	private static Ringtone ringtone = null;
	private static int streamId = 0;
	private static SoundPool soundPool;
	private static int soundId;
	/**
	 * Releases any previous pool first, unloading its sound only if one was played, then makes a
	 * pool of up to five streams on the system stream. load is asynchronous, so a play issued
	 * before it finishes is silent.
	 */
	public static void loadSound(Context context, int soundResId) {
		if (soundPool != null) {
			if (streamId != 0) {
				soundPool.unload(soundId);
			}
			soundPool.release();
			soundPool = null;
			streamId = 0;
		}
		soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(context, soundResId, 1);
	}
	/**
	 * soundResId is read only when no pool exists yet; afterwards the cached soundId plays
	 * whatever id is passed. The stream id is kept so loadSound knows to unload.
	 */
	public static void playSound(Context context, int soundResId, float volume) {
		if (soundPool == null)
			loadSound(context, soundResId);
		streamId = soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	public static boolean hasCameraApp(Context context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}
}
