package com.bellatia.calc.health.core;

import android.content.Context;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.utils.SystemUtils;

public final class DayLabel {

	/**
	 * With dayType 0 the labels count down: days 0 gives D-DAY, 5 gives D-5 and -3 gives D+3.
	 */
	public static String formatDayLabel(Context context, int dayType, int days) {
		String dayStr;
		if (dayType == 0) {
			dayStr = days == 0 ? "D" + "-DAY" :
					days > 0 ? "D-" + days :
					"D+" + Math.abs(days);
		} else {
			// Otherwise a positive count means days to go, with a singular string for 1.
			if (days > 0) {
				dayStr = days == 1 ? context.getString(R.string.n_day_ago, days) :
						context.getString(R.string.n_days_ago, days);
			} else {
				// A non-positive count counts from day 1: days 0 gives day 1, and -9 gives day
				// 10.
				int nday = Math.abs(days) + 1;
				// Suffix 1, 2 and 3 pick the st, nd and rd strings; any other value falls to the
				// th string.
				int suffix = NumberUtils.ordinalSuffix(nday);
				if (suffix == 1) {
					dayStr = context.getString(R.string.n_st_day, nday);
				} else if (suffix == 2) {
					dayStr = context.getString(R.string.n_nd_day, nday);
				} else if (suffix == 3) {
					dayStr = context.getString(R.string.n_rd_day, nday);
				} else {
					String lang = SystemUtils.getLanguage();
					// For Dutch, day 20 and above uses a fixed format instead of the resource
					// string.
					if (lang.equals("nl")) {
						if (nday >= 20) { // 20일 이상부터는 "O번째 날" 형식을 사용한다
							dayStr = String.format("%dste dag", nday);
						} else {
							dayStr = context.getString(R.string.n_th_day, nday);
						}
					} else {
						dayStr = context.getString(R.string.n_th_day, nday);
					}
				}
			}
		}
		return dayStr;
	}

}
