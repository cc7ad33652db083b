package com.bellatia.calc.health.core;

/**
 * Called only after a download that reported result 0.
 */
public interface CurrencyListener {
    void onCurrencyDownloaded(int result);
}
