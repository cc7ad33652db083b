/*
 * Wraps the billing service: startSetup binds it and checks in-app support, queryInventory reads
 * the owned purchases into an Inventory, and launchPurchaseFlow gets a buy intent and starts it
 * from an activity. A purchase ends in handleActivityResult, which the activity must call with its
 * results; it hands the parsed IabPurchase to the listener stored at launch. The async query and
 * the purchase flow share one flag, asyncInProgress, so each must end through endQuery before
 * another can start. Queries and purchases throw IllegalStateException until setup has succeeded.
 */
package com.bellatia.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.List;

/**
 * In-app billing helper: sets up the billing service, queries the owned items and runs a
 * purchase flow. One asynchronous operation runs at a time.
 */
public final class IabHelper {
    static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * handleActivityResult claims only results that carry this code, so it must not clash with the
     * activity's other requests.
     */
    static final int REQUEST_CODE = 10001;
    /**
     * Negative codes are made by this helper, not by the service, and getResponseDesc reads them
     * from HELPER_ERRORS.
     */
    static final int BAD_RESPONSE = -1002;
    static final int SEND_INTENT_FAILED = -1004;
    static final int USER_CANCELLED = -1005;
    static final int UNKNOWN_PURCHASE_RESPONSE = -1006;

    /**
     * Indexed by the service's response code, from 0 for OK to 8 for Item not owned.
     */
    private static final String[] RESPONSES = {"OK", "User canceled", "Service unavailable", "Billing unavailable",
            "Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned"};
    /**
     * Index i describes code -1001 - i, so -1001 is Remote exception and -1006 is Unknown purchase
     * response.
     */
    private static final String[] HELPER_ERRORS = {"Remote exception", "Bad response", "Verification failed",
            "Send intent failed", "User cancelled", "Unknown purchase response"};

    Context context;
    InAppBillingService service;
    boolean logging;
    boolean setupDone;
    boolean disposed;
    /**
     * Set by startAsync and cleared only by endQuery; asyncOperation names the running operation
     * for the error message.
     */
    boolean asyncInProgress;
    String asyncOperation = "";
    /**
     * Listener of the purchase in flight, kept from launchPurchaseFlow until handleActivityResult
     * or a send failure takes it back.
     */
    InventoryListener purchaseListener;

    /**
     * The public key would check the signature of purchases; it is not used.
     */
    public IabHelper(Context context, String base64PublicKey) {
        // Only the application context is kept, so the helper holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Turns on the helper's log.
     */
    public void init() {
        // Logging is off by default, and log writes nothing until this runs.
        logging = true;
    }

    /**
     * Connects to the billing service; the listener gets whether in-app billing is supported.
     */
    public void startSetup(PurchaseListener listener) {
        if (setupDone)
            throw new IllegalStateException("IAB helper is already set up.");
        log("Starting in-app billing setup.");
        service = InAppBillingService.bind(context);
        // Asks about API version 3 for in-app items; only response 0 marks setup done, so after a
        // failure startSetup may be called again and binds anew.
        int response = service.isBillingSupported(3, context.getPackageName(), ITEM_TYPE_INAPP);
        setupDone = response == 0;
        // The listener hears failures too, with the service's code, e.g. 3 for Billing
        // unavailable.
        if (listener != null)
            listener.onPurchaseResult(new BillingResult(response, setupDone ? "Setup successful." : "Error checking for billing v3 support."));
    }

    /**
     * Queries the owned items on a thread of its own; the listener is called on the caller's looper.
     */
    public void queryInventoryAsync(ResultListener listener) {
        // Created on the calling thread so that the result is posted to that thread's looper; a
        // Handler built on a thread without a looper throws.
        Handler handler = new Handler();
        // Setup is checked before the flag is taken, so a failed check leaves no operation marked
        // as running.
        checkSetupDone("queryInventory");
        startAsync("refresh inventory");
        // The flag stays set until endQuery runs, so a purchase launched in the meantime throws.
        new Thread(new QueryTask(this, listener, handler)).start();
    }

    /**
     * The owned items, keyed by sku in skuMap.
     */
    Inventory queryInventory(boolean querySkuDetails, List moreSkus) throws IabException {
        checkSetupDone("queryInventory");
        Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = owned.getInt(InAppBillingService.RESPONSE_CODE);
        // A non-zero code from the service, e.g. 6, becomes an IabException carrying that same
        // code.
        if (response != 0)
            throw new IabException(response, "Error refreshing inventory (querying owned items).");
        Inventory inventory = new Inventory();
        try {
            // Each purchase data string becomes an IabPurchase keyed by its sku; one malformed
            // entry fails the whole query with BAD_RESPONSE.
            for (String data : owned.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST)) {
                IabPurchase purchase = new IabPurchase(ITEM_TYPE_INAPP, data);
                inventory.skuMap.put(purchase.getSku(), purchase);
            }
        } catch (JSONException e) {
            throw new IabException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        log("Owned items: " + inventory.skuMap.keySet());
        return inventory;
    }

    /**
     * Starts buying sku; the listener gets the result, from handleActivityResult when the billing
     * service shows its buy screen. Throws IllegalStateException while another operation runs.
     */
    public void launchPurchaseFlow(Activity activity, String sku, InventoryListener listener) {
        checkSetupDone("launchPurchaseFlow");
        // The flag is taken before the service call, and every failure path below releases it
        // through endQuery.
        startAsync("launchPurchaseFlow");
        Bundle buy = service.getBuyIntent(3, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
        int response = buy.getInt(InAppBillingService.RESPONSE_CODE);
        PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
        // A zero response still fails when the bundle has no BUY_INTENT; the listener then gets
        // the service's code, possibly 0, with a null purchase.
        if (response != 0 || buyIntent == null) {
            endQuery();
            if (listener != null)
                listener.onInventoryResult(new BillingResult(response, "Unable to buy item"), null);
            return;
        }
        // Stored only once a buy intent exists, so handleActivityResult never sees a listener from
        // a failed launch.
        purchaseListener = listener;
        try {
            // Blank fill-in intent and no flags; the result comes back to the activity under
            // REQUEST_CODE.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            endQuery();
            purchaseListener = null;
            if (listener != null)
                listener.onInventoryResult(new BillingResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    /**
     * Takes the result of the buy screen; false for every other request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other codes are left to the activity, and the async flag is not touched.
        if (requestCode != REQUEST_CODE)
            return false;
        // The flag is released and the listener cleared before the callback, so the listener may
        // start another purchase.
        endQuery();
        InventoryListener listener = purchaseListener;
        purchaseListener = null;
        // A missing extra reads as 0, so data without a response code counts as OK; with null
        // data, RESULT_OK ends in Problem purchasing item with -1002.
        int response = data == null ? BAD_RESPONSE : data.getIntExtra(InAppBillingService.RESPONSE_CODE, 0);
        BillingResult result;
        IabPurchase purchase = null;
        if (resultCode == Activity.RESULT_OK && response == 0) {
            try {
                purchase = new IabPurchase(ITEM_TYPE_INAPP, data.getStringExtra("INAPP_PURCHASE_DATA"));
                result = new BillingResult(0, "Success");
            } catch (JSONException | NullPointerException e) {
                result = new BillingResult(BAD_RESPONSE, "Failed to parse purchase data.");
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new BillingResult(response, "Problem purchasing item.");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            result = new BillingResult(USER_CANCELLED, "User canceled.");
        } else {
            result = new BillingResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        }
        if (listener != null)
            listener.onInventoryResult(result, purchase);
        return true;
    }

    /**
     * Lets go of the service; a query still running then posts no result.
     */
    public void dispose() {
        log("Disposing.");
        // With setupDone false, later queries and purchases throw until startSetup succeeds again.
        setupDone = false;
        disposed = true;
        service = null;
        purchaseListener = null;
    }

    /**
     * Examples: 3 gives "3:Billing unavailable", -1004 gives "-1004:Send intent failed", -1007
     * gives "-1007:Unknown".
     */
    public static String getResponseDesc(int code) {
        if (code >= 0 && code < RESPONSES.length)
            return code + ":" + RESPONSES[code];
        // The bounds accept -1001 down to -1006, which -1001 - code turns into indexes 0 to 5.
        if (code <= -1001 && code > -1001 - HELPER_ERRORS.length)
            return code + ":" + HELPER_ERRORS[-1001 - code];
        return code + ":Unknown";
    }

    void endQuery() {
        asyncInProgress = false;
        asyncOperation = "";
    }

    /**
     * Throws rather than queuing, naming both the new and the running operation.
     */
    private void startAsync(String operation) {
        if (asyncInProgress)
            throw new IllegalStateException("Can't start async operation (" + operation
                    + ") because another async operation (" + asyncOperation + ") is in progress.");
        asyncInProgress = true;
        asyncOperation = operation;
    }

    private void checkSetupDone(String operation) {
        if (!setupDone)
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    private void log(String message) {
        if (logging)
            Log.d("IabHelper", message);
    }
}
