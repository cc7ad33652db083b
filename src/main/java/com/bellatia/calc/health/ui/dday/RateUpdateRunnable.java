/*
 * Starts the rate download with the fragment's context and a listener linked back to this
 * runnable, through which the result reaches the fragment.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.CurrencyCore;

final class RateUpdateRunnable implements Runnable {

    final ExchangeFragment fragment;

    RateUpdateRunnable(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        CurrencyCore.downloadCurrencyFiles(fragment.context, new RateDownloadListener(this));
    }

}
