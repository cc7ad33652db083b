/*
 * Parses one purchase data JSON string into fields read through getters, keeping the raw text for
 * toString.
 */
package com.bellatia.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase data JSON that the billing service hands over.
 */
public final class IabPurchase {
    /**
     * Set by the caller; IabHelper always passes inapp.
     */
    String itemType;
    String json;
    String orderId;
    String sku;
    long purchaseTime;
    int purchaseState;
    String developerPayload;
    String token;

    public IabPurchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        this.json = json;
        // Only malformed JSON throws here, since each opt read gives an empty string or 0 for a
        // missing key; with no productId, sku is an empty string.
        JSONObject obj = new JSONObject(json);
        orderId = obj.optString("orderId");
        sku = obj.optString("productId");
        purchaseTime = obj.optLong("purchaseTime");
        purchaseState = obj.optInt("purchaseState");
        developerPayload = obj.optString("developerPayload");
        token = obj.optString("purchaseToken");
    }

    public final String getSku() {
        return sku;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getDeveloperPayload() {
        return developerPayload;
    }

    public final String getToken() {
        return token;
    }

    public final long getPurchaseTime() {
        return purchaseTime;
    }

    public final int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public final String toString() {
        // Shows the raw JSON as received, not the parsed fields.
        return "PurchaseInfo(type:" + itemType + "):" + json;
    }
}
