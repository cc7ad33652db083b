/*
 * Tests IabHelper end to end on Robolectric. setUpAndQuery chains the inventory query into the
 * setup callback, then pumps the main looper until both callbacks have landed in the shared
 * results list. Each test then reads that list by index and appends to it. The owned flag on
 * InAppBillingService is static, so one test marks an item owned and @After clears it again.
 */
package com.bellatia.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.bellatia.libjee.utils.PApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** IabHelper through the billing service stand-in, as the D-day widget settings run it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PApplication.class)
public class IabHelperTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback outputs in arrival order: index 0 is the setup result and index 1 the inventory,
     * and later entries come from the test itself.
     */
    private final List<Object> results = new ArrayList<>();

    @After
    public void unmark() {
        // setOwned is static, so without this reset the owned item would carry into whichever test
        // runs next.
        InAppBillingService.setOwned("calc_no_ads", false);
    }

    /** Sets up and queries the inventory; the setup result, then the query's. */
    private IabHelper setUpAndQuery() throws InterruptedException {
        IabHelper helper = new IabHelper(activity, "YOUR_BASE64_PUBLIC_KEY");
        helper.init();
        helper.startSetup(result -> {
            results.add(result);
            helper.queryInventoryAsync((queryResult, inventory) -> results.add(inventory));
        });
        // Polls at most 200 times at 10 ms, about two seconds in all; idling the main looper runs
        // the callbacks posted to it, which would otherwise stay queued.
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, results.size());
        assertTrue(((BillingResult) results.get(0)).isSuccess());
        return helper;
    }

    @Test
    public void nothingIsOwnedAndAPurchaseEndsUnpaid() throws Exception {
        IabHelper helper = setUpAndQuery();
        assertNull(((Inventory) results.get(1)).getSkuDetails("calc_no_ads"));

        helper.launchPurchaseFlow(activity, "calc_no_ads", (result, purchase) -> {
            results.add(result);
            results.add(purchase);
        });
        // Read straight after the call with no looper idling, so the purchase listener has already
        // run before launchPurchaseFlow returns.
        assertTrue(((BillingResult) results.get(2)).isFailure());
        assertNull(results.get(3));
        // the flow has ended: another may start, and foreign activity results are left to the caller
        helper.launchPurchaseFlow(activity, "calc_no_ads", null);
        assertFalse(helper.handleActivityResult(1002, 3001, null));
        helper.dispose();
    }

    @Test
    public void anItemATestMarksOwnedIsInTheInventory() throws Exception {
        InAppBillingService.setOwned("calc_no_ads", true);
        setUpAndQuery();
        IabPurchase purchase = ((Inventory) results.get(1)).getSkuDetails("calc_no_ads");
        assertEquals(0, purchase.getPurchaseState());
        assertEquals("calc_no_ads", purchase.getSku());
    }
}
