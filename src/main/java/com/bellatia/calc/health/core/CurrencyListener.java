package com.bellatia.calc.health.core;

/**
 * Called when a download ends: result 0 is success, anything else a failure.
 */
public interface CurrencyListener {
    void onCurrencyDownloaded(int result);
}
