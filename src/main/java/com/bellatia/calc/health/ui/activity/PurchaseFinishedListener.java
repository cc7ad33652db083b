/*
 * Handles the result of the purchase flow for MainActivity; it reads activity.iabHelper, the
 * application context and the current store, and both the failure path and the success path close
 * the progress dialog.
 */
package com.bellatia.calc.health.ui.activity;

import android.content.Context;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.IabPurchase;
import com.bellatia.billing.InventoryListener;
import com.bellatia.calc.health.core.CalcApi;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.utils.Application;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * End of buyNoAds' purchase flow: a bought "calc_no_ads" is reported to the server and hides the
 * ads.
 */
final class PurchaseFinishedListener implements InventoryListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    PurchaseFinishedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInventoryResult(BillingResult result, IabPurchase purchase) {
        // With no helper on the activity the result is dropped at once.
        if (activity.iabHelper == null) {
            return;
        }

        if (result.isFailure()) {
            Logger.e(TAG, "[Iab] Error purchasing: " + result);
            DialogUtils.dismissProgressDialog();
            return;
        }

        // verifyDeveloperPayload runs before the SKU check, so it runs for every successful
        // purchase.
        MainActivity.verifyDeveloperPayload(purchase);

        Logger.i(TAG, "[Iab] Purchase successful: " + purchase + ", result: " + result);

        // Only the no-ads SKU changes anything; any other SKU just closes the dialog.
        if (purchase.getSku().equals("calc_no_ads")) {
            Context context = activity.getApplicationContext();
            // The purchase time is divided by 1000 with integer division, so 12345 becomes 12. The
            // listener argument is null, so the server's answer is not handled.
            CalcApi.getInstance(context).addPaidUser(DeviceUtils.getAndroidId(context), purchase.getOrderId(), purchase.getDeveloperPayload(), "purchaseToken",
                    purchase.getPurchaseTime() / 1000, purchase.getPurchaseState(), null);
            SettingPref.setApple(context, true);
            activity.hideAds();
            ((Application) activity.getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), 2L);
        }

        DialogUtils.dismissProgressDialog();
    }
}
