/*
 * Receives the download result and posts a DownloadResultRunnable to the fragment's handler, so
 * the UI updates run on that handler's thread.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.CurrencyListener;

final class RateDownloadListener implements CurrencyListener {

    final RateUpdateRunnable parent;
    RateDownloadListener(RateUpdateRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void onCurrencyDownloaded(int result) {
        parent.fragment.handler.post(new DownloadResultRunnable(this, result));
    }

}
