/*
 * Called when the billing helper finishes setup; on success it chains straight into the inventory
 * query with the activity's consumeListener as callback, so setup always completes before a query
 * starts.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.billing.BillingResult;
import com.bellatia.billing.PurchaseListener;
import com.bellatia.calc.health.log.Logger;

/**
 * In-app billing set up: asks Google Play which items this user owns (InventoryQueryListener).
 */
final class IabSetupListener implements PurchaseListener {

    private static final String TAG = "MainActivity";

    final MainActivity activity;

    IabSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPurchaseResult(BillingResult result) {
        // A failed setup is only logged; no inventory query runs and the ads keep their current
        // state.
        if (!result.isSuccess()) {
            Logger.e(TAG, "[Iab] Problem setting up in-app billing: " + result);
            return;
        }

        // If the activity holds no helper, the query is skipped without logging.
        if (activity.iabHelper == null) return;
        Logger.i(TAG, "[Iab] Setup finished");
        activity.iabHelper.queryInventoryAsync(activity.consumeListener);
    }
}
