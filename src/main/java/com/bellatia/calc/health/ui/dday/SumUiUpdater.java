/*
 * Writes the figures from SumCalculator into the fragment's total views. It runs on the UI thread.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;

final class SumUiUpdater implements Runnable {
    final SumCalculator task;
    final double[] sums;

    SumUiUpdater(SumCalculator calculator, double[] sums) {
        task = calculator;
        this.sums = sums;
    }

    @Override
    public final void run() {
        // The update is skipped when the fragment is no longer added. getString needs an attached
        // fragment, and the views may already be gone.
        if (task.owner.isAdded()) {
            // Index 0 holds the selected count, cast back to int for the string format.
            task.owner.selSumTitleView.setText(task.owner.getString(R.string.shop_n_item_selected, (int) sums[0]));
            task.owner.sumView.setText(NumberUtils.formatCurrencyWithDigits(sums[1], 2));
            task.owner.selSumView.setText(NumberUtils.formatCurrencyWithDigits(sums[2], 2));
        }
    }
}
