/*
 * Applies a date chosen in the start-date picker: it moves the fragment's startDate, shows it in
 * long format, saves it to row.date and recomputes the results.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DateSetCallback;

import java.text.DateFormat;

final class StartDateSetListener implements DateSetCallback {
    private final DdayEditFragment fragment;

    StartDateSetListener(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onDateSet(int year, int month, int day) {
        Logger.i("DdayEditFragment", "onDateSet: " + year + "-" + month + "-" + day);
        // Marked changed before the write, even if the same date is picked again.
        fragment.changed = true;

        // setDate changes the fragment's own DateTime object, which updateDayCounts reads below.
        fragment.startDate.setDate(year, month, day);
        fragment.dateEdit.setText(DateFormat.getDateInstance(DateFormat.LONG).format(
                fragment.startDate.getCalendar().getTime()));
        fragment.row.date = fragment.startDate.toLongValue();
        DdayTable table = DdayTable.getInstance(fragment.context);
        table.update(fragment.context, fragment.row);

        fragment.updateDayCounts();
    }
}
