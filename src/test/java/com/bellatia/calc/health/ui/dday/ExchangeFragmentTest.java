/*
 * Drives the currency screen through CalculatorUser: a refresh loads rates, typed amounts convert
 * between the source and target currencies, and the list below shows the typed amount in every
 * other currency. The row and listed helpers bind list rows straight from the adapter, so the test
 * can read them without scrolling. The steps share one screen and must run in this order, because
 * each conversion uses the rates from the first refresh and the currency pair left by the step
 * before.
 */
package com.bellatia.calc.health.ui.dday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatia.calc.health.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The currency converter, as the currency package starts it, on the server replacement's rates. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeFragmentTest {

    /** The list's row at this position, as the list binds it. */
    private static View row(CalculatorUser screen, int position) {
        ListView list = (ListView) screen.view(R.id.currency_listview);
        // A null convert view makes the adapter build a fresh row on each call, so a row can be
        // read at any position, on screen or not.
        return list.getAdapter().getView(position, null, list);
    }

    private static String listed(CalculatorUser screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    @Test
    public void refreshedRatesConvertTheTypedAmountBothWaysAndListTheOthers() throws Exception {
        CalculatorUser screen = new CalculatorUser("currency");
        // no history: the right drawer is shut
        DrawerLayout drawers = (DrawerLayout) screen.view(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(Gravity.END));
        View refresh = screen.view(R.id.refresh_imageview);
        // the refresh button spins the icon until the server's rates are in
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        // Blocks until the refresh finishes, because the rates arrive asynchronously and every
        // conversion below needs them.
        CalculatorUser.waitFor(() -> refresh.getAnimation() == null);
        assertTrue(screen.text(R.id.update_datetime_textview).startsWith("2025.12."));

        screen.type("100");
        screen.idle();
        // At 0.92 EUR per USD, 100 USD becomes 92.
        assertEquals("92", screen.text(R.id.to_currency_textview));
        assertEquals("1 USD = 0.92000 EUR", screen.text(R.id.info_textview));
        // the other currencies, favourites first, for the amount typed
        assertEquals("GBP", listed(screen, 0, R.id.code_textview));
        // 100 USD at 0.79 GBP per USD reads 79.00, with two decimals.
        assertEquals("79.00", listed(screen, 0, R.id.amount_textview));

        screen.view(R.id.swap_imageview).performClick();
        screen.idle();
        // After the swap EUR is the source: 1 / 0.92 = 1.086956..., shown to five places.
        assertEquals("1 EUR = 1.08696 USD", screen.text(R.id.info_textview));
        // 100 EUR × 1.08696 = 108.696, shown as 108.7.
        assertEquals("108.7", screen.text(R.id.to_currency_textview));

        screen.choose(row(screen, 0), 2); // remove GBP from the favourites: it goes to the end
        int last = ((ListView) screen.view(R.id.currency_listview)).getCount() - 1;
        assertEquals("GBP", listed(screen, last, R.id.code_textview));
        screen.choose(row(screen, last), 2); // and back
        assertEquals("GBP", listed(screen, 0, R.id.code_textview));
        screen.choose(row(screen, 0), 1); // convert to GBP
        // From 100 EUR: 100 / 0.92 × 0.79 = 85.87.
        assertEquals("85.87", screen.text(R.id.to_currency_textview));
        // Once GBP is the target, the list leads with USD.
        assertEquals("USD", listed(screen, 0, R.id.code_textview));

        // offline, a refresh ends at once
        ConnectivityManager connectivity = (ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the device looks offline, so the refresh stops without fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        refresh.performClick();
        assertNotNull(refresh.getAnimation());
        screen.idle();
        // A single idle pass is enough for the spin to stop here, with no waitFor.
        assertEquals(null, refresh.getAnimation());
    }
}
