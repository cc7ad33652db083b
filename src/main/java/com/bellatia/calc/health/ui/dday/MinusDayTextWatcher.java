/*
 * Parses the minus-day field into row.minusDay on every keystroke, saves the row and refreshes the
 * date results; unlike the memo watcher it leaves the changed flag alone.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.db.DdayTable;

final class MinusDayTextWatcher implements TextWatcher {
    private final DdayEditFragment fragment;

    MinusDayTextWatcher(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.row != null) {
            final String str = s.toString();
            // An empty field counts as 0, so clearing it shows the start date itself as the minus
            // result.
            fragment.row.minusDay = str.length() == 0 ? 0 : Integer.parseInt(s.toString());

            DdayTable table = DdayTable.getInstance(fragment.context);
            table.update(fragment.context, fragment.row);

            fragment.updateDayCounts();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
