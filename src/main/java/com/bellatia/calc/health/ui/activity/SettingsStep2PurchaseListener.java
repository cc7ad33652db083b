/*
 * Handles the billing result for the widget settings step 2 activity. A failure logs the error,
 * hides the progress indicator and closes the activity. A success logs the purchase and, only for
 * the "calc_no_ads" SKU, reports the buyer to CalcApi with a DdayWidgetPaidUserListener callback,
 * sets the SettingPref flag, hides ads and sends an analytics event. Progress is hidden on success
 * whether or not the SKU matched.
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

final class SettingsStep2PurchaseListener implements InventoryListener {

    final DdayWidgetSettingsStep2Activity activity;

    SettingsStep2PurchaseListener(DdayWidgetSettingsStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryResult(BillingResult result, IabPurchase iabPurchase) {
        // Nothing is done, not even hiding progress, when the activity's iabUtil is null.
        if (activity.iabUtil == null)
            return;

        if (result.isFailure()) {
            Logger.e("DdayWidgetSettingsStep2Activity", "[Iab] Error purchasing: " + result);
            DdayWidgetSettingsStep2Activity.hideProgress(activity);
            activity.finish();
            return;
        }
        DdayWidgetSettingsStep2Activity.verifyDeveloperPayload(iabPurchase);
        Logger.i("DdayWidgetSettingsStep2Activity", "[Iab] Purchase successful: " + iabPurchase + ", result: " + result);
        final CalcApi calcApi = CalcApi.getInstance(activity.getApplicationContext());
        if (iabPurchase.getSku().equals("calc_no_ads")) {
            // Purchase time is divided by 1000 to pass seconds, e.g. 1500000000123 ms becomes
            // 1500000000.
            calcApi.addPaidUser(DeviceUtils.getAndroidId(activity.getApplicationContext()), iabPurchase.getOrderId(), iabPurchase.getToken(),
                    "purchaseToken", iabPurchase.getPurchaseTime() / 1000L,
                    iabPurchase.getPurchaseState(),
                    new DdayWidgetPaidUserListener(this));
            // These local steps run right after the request is sent, without waiting for the
            // listener's answer.
            SettingPref.setApple(activity.getApplicationContext(), true);
            DdayWidgetSettingsStep2Activity.hideAds(activity);
            ((Application) activity.getApplication()).sendEvent("main", "buy_no_ads_ticket", Application.appStore.toString(), 2L);
        }
        DdayWidgetSettingsStep2Activity.hideProgress(activity);
    }

}
