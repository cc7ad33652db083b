/*
 * Handles actions from the tip history list. It sends a row id to the calculator through the host
 * activity, deletes a single row, or routes delete-all through the fragment's confirmation dialog.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.TipHistoryListener;

final class TipHistoryItemListener implements TipHistoryListener {

    final TipHistoryFragment fragment;

    TipHistoryItemListener(TipHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSendToCalc(int id) {
        // The selected row id goes to MainActivity.setTipValue and the main content is shown
        // again. A null host is ignored.
        MainActivity activity = (MainActivity) fragment.getHostActivity();
        if (activity != null) {
            activity.setTipValue(id);
            activity.showContent();
        }
    }

    @Override
    public void onDeleteRow(int id) {
        TipHistoryTable table = TipHistoryTable.getInstance(fragment.context);
        // The row is removed before updateVisibility, so the refresh sees the new count.
        table.delete(fragment.context, id);
        fragment.updateVisibility();
    }

    @Override
    public void onDeleteAll() {
        // Delete-all goes through the confirmation dialog rather than deleting at once.
        fragment.showClearConfirm();
    }

}
