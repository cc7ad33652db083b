/*
 * Carries out the actions of a loan history row. Sending loads the row id into MainActivity and
 * shows its content. Deleting one row removes it from LoanHistoryTable and refreshes, and deleting
 * all goes through the fragment's confirmation.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;

final class LoanHistoryListener implements com.bellatia.calc.health.ui.adapter.LoanHistoryActionListener {

    final LoanHistoryFragment fragment;

    LoanHistoryListener(LoanHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int id) {
        // The host activity must be a MainActivity, or this cast throws.
        MainActivity mainActivity = (MainActivity) fragment.resolveActivity();
        // A null from resolveActivity() ends the call without any effect.
        if (mainActivity != null) {
            mainActivity.setLoanValue(id);
            mainActivity.showContent();
        }
    }

    @Override
    public final void onDeleteRow(int id) {
        // Deletes one row by id, then refreshes so the empty view and delete button follow the new
        // count.
        LoanHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        fragment.refreshVisibility();
    }

    @Override
    public final void onDeleteAll() {
        // No rows are removed here; removal is left to confirmDeleteAll.
        fragment.confirmDeleteAll();
    }
}
