/*
 * Applies a date chosen in the target-date picker: it moves the fragment's targetDate, shows it in
 * long format, saves it to row.targetDate and refreshes the day count.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DateSetCallback;

import java.text.DateFormat;

final class TargetDateSetListener implements DateSetCallback {
    private final DdayEditFragment fragment;

    TargetDateSetListener(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        Logger.i("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        // Marked changed even when the same date is picked again.
        fragment.changed = true;

        // Updating targetDate in place lets updateDayCounts compute the new difference from
        // startDate.
        fragment.targetDate.setDate(year, month, day);
        fragment.targetDateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(
                fragment.targetDate.getCalendar().getTime()));
        fragment.row.targetDate = fragment.targetDate.toLongValue();
        DdayTable table = DdayTable.getInstance(fragment.context);
        table.update(fragment.context, fragment.row);

        fragment.updateDayCounts();
    }
}
