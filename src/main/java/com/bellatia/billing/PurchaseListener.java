/*
 * Callback receiving only the BillingResult of a purchase.
 */
package com.bellatia.billing;

public interface PurchaseListener {
    void onPurchaseResult(BillingResult result);
}
