/*
 * Passes a unit row's selection to UnitPageView by setting that index on unitSpinner, so any
 * follow-up work is left to the spinner's own selection listener.
 */
package com.bellatia.calc.health.ui.view;

import com.bellatia.calc.health.ui.adapter.UnitSelectListener;

/**
 * "Set as standard unit" from a row's menu: the row's unit becomes the spinner's, whose listener
 * converts again.
 */
final class AdapterListener implements UnitSelectListener {
    final UnitPageView page;

    AdapterListener(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onUnitSelected(int unitIndex) {
        // Android's Spinner fires no selection event when the index equals the current one.
        page.unitSpinner.setSelection(unitIndex);
    }
}
