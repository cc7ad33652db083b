/*
 * A spinner selection listener that asks the owning UnitPageView to recompute its values through
 * updateValues.
 */
package com.bellatia.calc.health.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A new unit in the page's spinner converts the value again from that unit.
 */
final class UnitSelectedListener implements AdapterView.OnItemSelectedListener {
    final UnitPageView page;

    UnitSelectedListener(UnitPageView page) {
        this.page = page;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A spinner also calls this when it sets its first selection after layout, not only when
        // the user picks.
        page.updateValues();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
