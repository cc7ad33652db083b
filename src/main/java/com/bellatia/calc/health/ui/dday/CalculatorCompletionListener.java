/*
 * When a calculation completes, this logs it and tells the calculator fragment's history fragment,
 * if one is set, to refresh its empty state.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.CompletionListener;
import com.bellatia.calc.health.log.Logger;

final class CalculatorCompletionListener implements CompletionListener {

    final CalculatorFragment fragment;

    CalculatorCompletionListener(CalculatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted() {
        Logger.i("CalculatorFragment", "OnCalcListener, onCalc");
        // Nothing is refreshed while no history fragment is set.
        if (fragment.historyFragment != null) {
            fragment.historyFragment.updateEmptyState();
        }
    }
}
