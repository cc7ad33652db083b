/*
 * Applies a finished rate download on the fragment's handler: a result of 0 reloads stored rates
 * and recomputes amounts, and any result stops the refresh spin.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.log.Logger;

final class DownloadResultRunnable implements Runnable {

    final int result;
    final RateDownloadListener parent;

    DownloadResultRunnable(RateDownloadListener parent, int result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        if (result == 0) {
            Logger.i("ExchangeFragment", "onDownloadCurrencyFiles, updateCurrencyRateList, UPDATE_EXCHANGE");
            parent.parent.fragment.refreshRates();
            // false updates rates in the existing list instead of rebuilding it with setList.
            parent.parent.fragment.updateAmounts(false);
        }
        parent.parent.fragment.refreshImageView.clearAnimation();
    }

}
