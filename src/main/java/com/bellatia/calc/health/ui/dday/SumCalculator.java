/*
 * Sums the costs of the fragment's current items off the UI thread. It counts the selected rows
 * and their costs separately, then hands the three figures to SumUiUpdater on the UI thread, where
 * the views may be touched.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;

import java.util.ArrayList;

final class SumCalculator implements Runnable {
    final ShoppingFragment owner;

    SumCalculator(ShoppingFragment parent) {
        owner = parent;
    }

    @Override
    public final void run() {
        double sum = 0, selSum = 0, cost;
        int selCount = 0;
        for (ShoppingDetailRow row : (ArrayList<ShoppingDetailRow>) owner.details) {
            cost = NumberUtils.parseDouble(row.cost);
            sum += cost;
            if (row.selected) {
                selCount++;
                selSum += cost;
            }
        }

        // The figures are packed in the order selCount, sum, selSum, and SumUiUpdater reads them
        // by index. For costs "3" and "2.5" with only the second selected, the array is {1, 5.5,
        // 2.5}.
        final double[] retVal = {selCount, sum, selSum};
        owner.hostActivity().runOnUiThread(new SumUiUpdater(this, retVal));
    }
}
