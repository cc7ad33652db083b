/*
 * Decides ad visibility from the inventory result: the no-ads item's presence and purchase state
 * select between hiding the ads with the stored flag set and showing them with it cleared. It
 * reads the activity's application context and calls back into hideAds or showAds.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.IabPurchase;
import com.bellatia.billing.Inventory;
import com.bellatia.billing.ResultListener;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Google Play's inventory: an owned "calc_no_ads" hides the ads; otherwise the ads are shown, and
 * in mode 0 the purchase state is first reported to the server.
 */
final class InventoryQueryListener implements ResultListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    InventoryQueryListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQueryResult(BillingResult result, Inventory inventory) {
        Logger.i(TAG, "[Iab] Query inventory finished.");

        // On failure neither branch runs, so the stored flag and the ads keep their previous
        // state.
        if (result.isFailure()) {
            Logger.e(TAG, "[Iab] Failed to query inventory: " + result);
            return;
        }

        // 구매 여부 확인
        IabPurchase purchase = inventory.getSkuDetails("calc_no_ads");
        // state stays 0 when no purchase is found, but the purchase != null checks keep that case
        // out of the hide branch.
        int state = 0;
        if (purchase != null) {
            state = purchase.getPurchaseState();
        }

        Context context = activity.getApplicationContext();
        // Example: a purchase with state 0 hides the ads; a purchase with state 1, or no purchase
        // at all, falls to the else branch.
        if (purchase != null && state == 0) {
            MainActivity.verifyDeveloperPayload(purchase);
            SettingPref.setApple(context, true);
            activity.hideAds();
        } else {
            // Only a non-null purchase in a non-zero state reaches the server report, and only
            // when Application.mode is 0; the listener argument is null, so no answer is handled.
            if (Application.mode == 0 && purchase != null) {
                CalcApi.getInstance(context).updatePaidUser(DeviceUtils.getAndroidId(context), purchase.getDeveloperPayload(), state, null);
            }
            SettingPref.setApple(context, false);
            activity.showAds();
        }
    }
}
