/*
 * Receives the last currency download's result code, or -1 when offline.
 */
package com.bellatia.calc.health.core;

public interface CurrencyDownloadListener {
    void onCurrencyDownloadResult(int result);
}
