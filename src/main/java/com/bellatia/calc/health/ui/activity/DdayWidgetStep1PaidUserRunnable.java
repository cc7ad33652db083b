/*
 * Applies the server's paid-user verdict on the step-1 activity handler's thread. A paid user gets
 * the preference set to true and ads hidden. An unpaid user on Google Play gets a billing helper
 * created and set up so that the inventory check decides; on other stores, ads are shown with the
 * preference set to false.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.IabHelper;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.calc.health.utils.AppStore;

class DdayWidgetStep1PaidUserRunnable implements Runnable {

	final DdayWidgetStep1PaidUserListener listener;
	
	final boolean isPaidUser;
	final int mode;
	
	DdayWidgetStep1PaidUserRunnable(DdayWidgetStep1PaidUserListener listener, boolean isPaidUser, int mode) {
		this.listener = listener;
		this.isPaidUser = isPaidUser;
		this.mode = mode;
	}

	@Override
	public void run() {
		if (isPaidUser) {
			SettingPref.setApple(listener.activity.getApplicationContext(), true);
			DdayWidgetSettingsStep1Activity.hideAds(listener.activity);
			
			// in mode 0 the purchase is still checked with Google Play
			if (mode == 0 && Application.appStore == AppStore.GOOGLEPLAY) {
				listener.activity.iabUtil = new IabHelper(listener.activity, "YOUR_BASE64_PUBLIC_KEY");
				listener.activity.iabUtil.init();
				
				listener.activity.iabUtil.startSetup(listener.activity.queryInventoryListener);
			}
			
		} else {
			// On Google Play the ad state is left unchanged here until the billing setup and
			// inventory query finish.
			if (Application.appStore == AppStore.GOOGLEPLAY) {
				listener.activity.iabUtil = new IabHelper(listener.activity, "YOUR_BASE64_PUBLIC_KEY");
				listener.activity.iabUtil.init();
				
				listener.activity.iabUtil.startSetup(listener.activity.queryInventoryListener);
				
			} else {
				SettingPref.setApple(listener.activity.getApplicationContext(), false);
				DdayWidgetSettingsStep1Activity.showAds(listener.activity);
			}
		}
	}
}
