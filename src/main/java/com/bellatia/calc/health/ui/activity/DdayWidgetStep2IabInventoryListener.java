/*
 * Handles the billing inventory query for the step-2 screen and decides whether ads appear. A
 * calc_no_ads entry with purchase state 0 marks the user as paid and hides ads. Otherwise, in
 * Application.mode 0 the state is sent to the server and the follow-up listener shows ads; in any
 * other mode ads are shown at once.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.IabPurchase;
import com.bellatia.billing.Inventory;
import com.bellatia.billing.ResultListener;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;

class DdayWidgetStep2IabInventoryListener implements ResultListener {

	private static final String TAG = "DdayWidgetSettingsStep2Activity";

	final DdayWidgetSettingsStep2Activity activity;
	
	DdayWidgetStep2IabInventoryListener(DdayWidgetSettingsStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onQueryResult(BillingResult result, Inventory inventory) {
		Logger.i(TAG, "[Iab] Query inventory finished.");
		
		// A failed query returns before hideProgress, so the progress indicator stays up and the
		// ad state is left unchanged.
		if (result.isFailure()) {
			Logger.e(TAG, "[Iab] Failed to query inventory: " + result);
			return;
		}
		
		Logger.i(TAG, "[Iab] Query inventory was successful.");
		
		// 구매 여부 확인
		IabPurchase skuDetails = inventory.getSkuDetails("calc_no_ads");
		// state stays 0 when there is no calc_no_ads entry. The skuDetails null check below keeps
		// that default from counting as a purchase.
		int state = 0;
		if (skuDetails != null) {
			state = skuDetails.getPurchaseState();
		}
		
		boolean isIabPaidUser = false;
		if (skuDetails != null && state == 0) {
			DdayWidgetSettingsStep2Activity.verifyDeveloperPayload(skuDetails);
			isIabPaidUser = true;
		}
		
		if (isIabPaidUser == true) {
			SettingPref.setApple(activity.getApplicationContext(), true);
			DdayWidgetSettingsStep2Activity.hideAds(activity);
		} else {
			CalcApi api = CalcApi.getInstance(activity.getApplicationContext());
			
			// in mode 0 the purchase state is reported to the server
			if (Application.mode == 0) {
				// With no entry, the server receives a null payload together with state 0.
				String devicePayload = null;
				if (skuDetails != null) {
					devicePayload = skuDetails.getDeveloperPayload();
				}
				api.updatePaidUser(DeviceUtils.getAndroidId(activity.getApplicationContext()), devicePayload, state, new DdayWidgetStep2UpdatePaidListener(this));
				
			} else {
				SettingPref.setApple(activity.getApplicationContext(), false);
				DdayWidgetSettingsStep2Activity.showAds(activity);
			}
		}
		
		// Reached after every successful query, whichever ad branch ran.
		DdayWidgetSettingsStep2Activity.hideProgress(activity);
	}
}
