/*
 * Runs on the step-2 activity's handler after the server update. It always sets the preference to
 * false and shows ads, reaching the activity back through the inventory listener.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.pref.SettingPref;

class DdayWidgetStep2UpdatePaidRunnable implements Runnable {

	final DdayWidgetStep2UpdatePaidListener paidListener;
	
	DdayWidgetStep2UpdatePaidRunnable(DdayWidgetStep2UpdatePaidListener paidListener) {
		this.paidListener = paidListener;
	}
	
	@Override
	public void run() {
		SettingPref.setApple(paidListener.iabListener.activity.getApplicationContext(), false);
		DdayWidgetSettingsStep2Activity.showAds(paidListener.iabListener.activity);
	}

}
