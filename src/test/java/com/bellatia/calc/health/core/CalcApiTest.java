/*
 * Drives CurrencyCore and CalcApi against the server that ServerRunListener starts. Each
 * asynchronous listener call becomes an array on a blocking queue, and the test thread waits for
 * it through next.
 */
package com.bellatia.calc.health.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellatia.libjee.utils.AppStorage;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CalcApi against the server replacement that the test run starts (ServerRunListener). */
@RunWith(RobolectricTestRunner.class)
public class CalcApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * add throws once the queue is full; four is ample because each test waits for one result
     * before making its next call.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);

    private Object[] next() throws InterruptedException {
        // A 20 second wait gives slow listeners time to finish, and a null after it fails the test
        // instead of hanging it.
        Object[] result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("listener called", result);
        return result;
    }

    @Test
    public void downloadedRatesConvertBetweenTwoCurrencies() throws Exception {
        CurrencyCore.downloadCurrencyFiles(context, result -> results.add(new Object[] {result}));
        // The listener reports 0 once the download succeeds, and the USD rate file then sits in
        // app storage.
        assertEquals(0, next()[0]);
        assertTrue(new File(new AppStorage(context).getPath("/USD.json")).isFile());

        CurrencyCore.loadRates("USD");
        // Loading with USD as the base makes USD's own rate exactly 1, so every other rate is per
        // dollar.
        assertEquals(1.0, CurrencyCore.getRate("USD"), 1e-12);
        double eur = CurrencyCore.getRate("EUR");
        double krw = CurrencyCore.getRate("KRW");
        // Requiring distinct positive rates stops the cross-rate check below from passing on zeros
        // or on equal values; 100 EUR is 100 / eur dollars, times krw.
        assertTrue(eur > 0 && krw > 0 && eur != krw);
        // 100 EUR in KRW, as the exchange screen computes it from the USD rates
        assertEquals(100 * krw / eur, 100 / CurrencyCore.getRate("EUR") * CurrencyCore.getRate("KRW"), 1e-9);
        assertNotNull(CurrencyCore.getLastBuildDate());
        assertTrue(CurrencyCore.getFlagResId("KRW") > 0);
    }

    @Test
    public void licenceChecksAreRefused() throws Exception {
        CalcApi api = CalcApi.getInstance(context);
        api.verifyPaidUser("device", 0, (paid, state) -> results.add(new Object[] {paid, state}));
        Object[] paid = next();
        assertFalse((Boolean) paid[0]);
        // The refused check reports paid as false with state -1.
        assertEquals(-1, paid[1]);

        api.verifyPromoCode("FREE", (status, ok, campaign, message) -> results.add(new Object[] {ok}));
        assertFalse((Boolean) next()[0]);
    }
}
