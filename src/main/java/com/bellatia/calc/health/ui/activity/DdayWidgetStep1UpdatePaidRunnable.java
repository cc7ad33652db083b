/*
 * Runs on the step-1 activity's handler after the server update. It always sets the preference to
 * false and shows ads, reaching the activity back through the inventory listener.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.pref.SettingPref;

class DdayWidgetStep1UpdatePaidRunnable implements Runnable {

	final DdayWidgetStep1UpdatePaidListener paidListener;
	
	DdayWidgetStep1UpdatePaidRunnable(DdayWidgetStep1UpdatePaidListener paidListener) {
		this.paidListener = paidListener;
	}
	
	@Override
	public void run() {
		SettingPref.setApple(paidListener.iabListener.activity.getApplicationContext(), false);
		DdayWidgetSettingsStep1Activity.showAds(paidListener.iabListener.activity);
	}

}
