/*
 * Stores the chosen spinner position in the fragment's row as dayType, saves it to DdayTable and
 * marks the fragment changed.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.health.db.DdayTable;

final class DdayTypeSelectListener implements AdapterView.OnItemSelectedListener {
    private final DdayEditFragment fragment;

    DdayTypeSelectListener(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        if (fragment.row != null) {
            // The raw position is stored, so saved values depend on the order of the type array.
            fragment.row.dayType = pos;
            DdayTable table = DdayTable.getInstance(fragment.context);
            table.update(fragment.context, fragment.row);
            fragment.changed = true;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
