/*
 * Called when in-app billing setup finishes for the step-1 screen. On success it starts the
 * asynchronous inventory query, with the activity's consumeFinishedListener as the callback.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.PurchaseListener;
import com.bellatia.calc.health.log.Logger;

class DdayWidgetStep1IabSetupListener implements PurchaseListener {
	
	private static final String TAG = "DdayWidgetSettingsStep1Activity";
	
	final DdayWidgetSettingsStep1Activity activity;
	
	DdayWidgetStep1IabSetupListener(DdayWidgetSettingsStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPurchaseResult(BillingResult result) {
		if (!result.isSuccess()) {
			Logger.e(TAG, "[Iab] Problem setting up in-app billing: " + result);
			return;
		}

		// If the activity holds no billing helper, no query is issued and the callback ends
		// silently.
		if (activity.iabUtil == null) return;
		Logger.i(TAG, "[Iab] Setup finished");
		activity.iabUtil.queryInventoryAsync(activity.consumeFinishedListener);
	}
}
