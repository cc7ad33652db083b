/*
 * Parses the plus-day field into row.plusDay on every keystroke, saves the row and refreshes the
 * date results without setting the changed flag.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.db.DdayTable;

final class PlusDayTextWatcher implements TextWatcher {
    private final DdayEditFragment fragment;

    PlusDayTextWatcher(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (fragment.row != null) {
            final String str = s.toString();
            // An empty field counts as 0, which updateDayCounts turns into start minus one day,
            // since plusDay counts the start as day 1.
            fragment.row.plusDay = str.length() == 0 ? 0 : Integer.parseInt(s.toString());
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
