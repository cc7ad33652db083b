/*
 * Callback that QueryTask, through ResultPoster, gives a query's result and inventory.
 */
package com.bellatia.billing;

public interface ResultListener {
    void onQueryResult(BillingResult result, Inventory inventory);
}
