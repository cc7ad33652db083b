package com.android.vending.billing;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Play in-app billing service (v3), which can't be had here. It answers
 * unpaid: billing is supported, nothing is owned, and nothing can be bought (a buy request answers
 * ITEM_UNAVAILABLE, or ITEM_ALREADY_OWNED). Only a test's own call to setOwned marks an item owned.
 */
public final class InAppBillingService {

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_UNAVAILABLE = 4;
    static final int ITEM_ALREADY_OWNED = 7;

    /** sku -> purchase time (ms) of the items a test marked owned */
    private static final Map<String, Long> owned = new TreeMap<>();

    private InAppBillingService() {
    }

    /** Stands for binding the service; the stand-in is always there. */
    public static InAppBillingService bind(Context context) {
        // Returns at once, whereas the Play service is bound asynchronously through
        // Context.bindService and a ServiceConnection.
        return new InAppBillingService();
    }

    /** For tests only. */
    public static synchronized void setOwned(String sku, boolean isOwned) {
        if (isOwned)
            owned.put(sku, System.currentTimeMillis());
        else
            owned.remove(sku);
    }

    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
    }

    /** RESPONSE_CODE, and the purchase data JSON of each owned item. */
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The Play service's bundle also carries INAPP_PURCHASE_ITEM_LIST,
        // INAPP_DATA_SIGNATURE_LIST and a continuation token, but this stub fills only
        // RESPONSE_CODE and the data list and ignores type and continuationToken.
        Bundle bundle = new Bundle();
        ArrayList<String> data = new ArrayList<>();
        synchronized (InAppBillingService.class) {
            for (Map.Entry<String, Long> item : owned.entrySet()) {
                try {
                    data.add(new JSONObject().put("orderId", "stub." + item.getKey()).put("packageName", packageName)
                            .put("productId", item.getKey()).put("purchaseTime", item.getValue())
                            .put("purchaseState", 0).put("developerPayload", "")
                            .put("purchaseToken", "stub-token." + item.getKey()).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        bundle.putInt(RESPONSE_CODE, OK);
        bundle.putStringArrayList(INAPP_PURCHASE_DATA_LIST, data);
        return bundle;
    }

    /** Nothing is for sale here, so no BUY_INTENT: only RESPONSE_CODE. */
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        synchronized (InAppBillingService.class) {
            bundle.putInt(RESPONSE_CODE, owned.containsKey(sku) ? ITEM_ALREADY_OWNED : ITEM_UNAVAILABLE);
        }
        return bundle;
    }
}
