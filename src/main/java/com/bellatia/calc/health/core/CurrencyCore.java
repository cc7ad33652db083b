/*
 * Keeps the loaded exchange rates and their build date in static state shared across the process.
 * downloadCurrencyFiles has CalcApi fetch the rate files into app storage and report back to a
 * CurrencyListener. loadRates then parses one code's file into the rate map and date that the
 * getters read.
 */
package com.bellatia.calc.health.core;

import android.content.Context;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.AppStorage;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.FileUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 환율 정보를 처리하는 코어 클래스
 */
public final class CurrencyCore {

	/**
	 * Keys are JSON field names and values are Double, as getRate expects; null until a file first
	 * parses.
	 */
	private static HashMap rates = null;
	private static String lastBuildDate = null;

	public CurrencyCore() {
	}

	public static void downloadCurrencyFiles(Context context, CurrencyListener currencylistener) {
		CalcApi calcApi = CalcApi.getInstance(context);
		if (calcApi != null) {
			AppStorage appStorage = new AppStorage(context);
			Logger.i("CurrencyCore", "downloadCurrencyFiles into " + appStorage.getBasePath());
			calcApi.downloadCurrencyFiles(appStorage.getBasePath(), new CurrencyListenerAdapter(currencylistener));
		}
	}

	public static void loadRates(String currencyCode) {
		String jsonStr = FileUtils.readFileText(new AppStorage(Application.getAppContext()).getPath("/" + currencyCode + ".json"));
		if (jsonStr != null) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// Locale.US lets English day and month names parse whatever the device locale.
				SimpleDateFormat simpledateformat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				try {
					Date date = simpledateformat.parse(jsonObject.getString("last_build_date"));
					simpledateformat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
					lastBuildDate = simpledateformat.format(date);
				}
				catch (ParseException e) {
					// A bad date only prints a trace; lastBuildDate keeps its old value and the
					// rates still load.
					e.printStackTrace();
				}
				// Cleared in place, so a map from getRates sees the new rates.
				if (rates == null)
					rates = new HashMap();
				else
					rates.clear();

				Iterator<String> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					if (!key.equals("last_build_date")) {
						// A value getDouble cannot convert throws JSONException, ending the loop
						// with only the keys read before it.
						rates.put(key, jsonObject.getDouble(key));
					}
				}
			}
			catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static String getLastBuildDate() {
		return lastBuildDate;
	}

	public static HashMap getRates() {
		return rates;
	}

	/**
	 * Returns 0 when no rates are loaded or the code has none.
	 */
	public static double getRate(String currencyCode) {
		if (rates == null || rates.size() == 0)
			return 0;

		Logger.i("CurrencyCore", "getRate, currencyCode : " + currencyCode);
		Double rate = (Double) rates.get(currencyCode);
		if (rate == null)
			return 0;
		return rate.doubleValue();
	}

	public static int getFlagResId(String currencyCode) {
		// Builds a field name such as zflag_usd for USD and looks it up among the R.drawable
		// constants.
		return DeviceUtils.getStaticIntField("zflag_" + currencyCode.toLowerCase(), R.drawable.class);
	}

}
