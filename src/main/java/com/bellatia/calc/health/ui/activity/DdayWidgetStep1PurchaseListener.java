/*
 * Handles the end of a purchase flow on the step-1 screen. A failure hides the progress indicator
 * and closes the activity. A successful calc_no_ads purchase is reported to the server, the
 * preference is set to true, ads are hidden and an analytics event is sent.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.InventoryListener;
import com.bellatia.billing.IabPurchase;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;

class DdayWidgetStep1PurchaseListener implements InventoryListener {
	
	private static final String TAG = "DdayWidgetSettingsStep1Activity";
	
	final DdayWidgetSettingsStep1Activity activity;
	
	DdayWidgetStep1PurchaseListener(DdayWidgetSettingsStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onInventoryResult(BillingResult result, IabPurchase purchase) {
		// Without a billing helper the callback ends before any other step, leaving the progress
		// indicator as it is.
		if (activity.iabUtil == null) {
			return;
		}
		
		if (result.isFailure()) {
			Logger.e(TAG, "[Iab] Error purchasing: " + result);
			DdayWidgetSettingsStep1Activity.hideProgress(activity);
			activity.finish();
			return;
		}
		
		DdayWidgetSettingsStep1Activity.verifyDeveloperPayload(purchase);
		
		Logger.i(TAG, "[Iab] Purchase successful: " + purchase +", result: " + result);
		
		CalcApi api = CalcApi.getInstance(activity.getApplicationContext());
		
		// Any other SKU skips the server report and the ad change, and only the progress indicator
		// is hidden.
		if (purchase.getSku().equals("calc_no_ads")) {
			// The purchase time is divided by 1000 with integer division before it is sent, so
			// 1500000000123 becomes 1500000000.
			api.addPaidUser(DeviceUtils.getAndroidId(activity.getApplicationContext()), purchase.getOrderId(), purchase.getDeveloperPayload(), "purchaseToken",
					purchase.getPurchaseTime() / 1000, purchase.getPurchaseState(), new DdayWidgetStep1AddPaidListener(this));
			SettingPref.setApple(activity.getApplicationContext(), true);
			DdayWidgetSettingsStep1Activity.hideAds(activity);
			((Application)activity.getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), Long.valueOf(2));
		}

		DdayWidgetSettingsStep1Activity.hideProgress(activity);
	}
}
