/*
 * Receives the integer result of an add-paid-user request and only logs it under the D-day widget
 * settings tag; nothing is stored or shown.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.core.AddPaidUserListener;
import com.bellatia.calc.health.log.Logger;

class DdayWidgetPaidUserListener implements AddPaidUserListener {

	private static final String TAG = "DdayWidgetSettingsStep2Activity";

	final SettingsStep2PurchaseListener purchaseListener;
	
	DdayWidgetPaidUserListener(SettingsStep2PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}
	
	@Override
	public void onAddPaidUserResult(int result) {
		Logger.i(TAG, "[Iab] onAddPaidUser, " + result);
	}

}
