/*
 * Callback receiving a BillingResult together with an IabPurchase.
 */
package com.bellatia.billing;

public interface InventoryListener {
    void onInventoryResult(BillingResult result, IabPurchase purchase);
}
