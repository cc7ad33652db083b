/*
 * Receives the result of the addPaidUser server call made after a successful step-1 purchase. It
 * only logs the integer result, and nothing in the UI or preferences changes.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.core.AddPaidUserListener;
import com.bellatia.calc.health.log.Logger;

class DdayWidgetStep1AddPaidListener implements AddPaidUserListener {

	private static final String TAG = "DdayWidgetSettingsStep1Activity";

	final DdayWidgetStep1PurchaseListener purchaseListener;
	
	DdayWidgetStep1AddPaidListener(DdayWidgetStep1PurchaseListener purchaseListener) {
		this.purchaseListener = purchaseListener;
	}
	
	@Override
	public void onAddPaidUserResult(int result) {
		Logger.i(TAG, "[Iab] onAddPaidUser, " + result);
	}

}
