/*
 * Receives row actions from the history adapter and routes them: a row's id is sent to the main
 * activity's calculator, a single row is deleted, or clear-all is started through the fragment's
 * confirmation path.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.VatHistoryCallback;

final class VatHistoryListener implements VatHistoryCallback {
    final VatHistoryFragment fragment;

    @Override
    public final void onSendToCalc(int id) {
        // The cast throws if the host is another activity type; a null result skips both calls.
        MainActivity mainActivity = (MainActivity)fragment.getActivitySafe();
        if (mainActivity != null) {
            mainActivity.setVatValue(id);
            mainActivity.showContent();
        }
    }

    @Override
    public final void onDelete(int id) {
        // The delete entry removes the row at once with no confirmation, then the views are recounted.
        VatHistoryTable.getInstance(fragment.context).delete(fragment.context, id);
        fragment.refreshVisibility();
    }

    @Override
    public final void onDeleteAll() {
        // Delete-all reuses the fragment's dialog path, so it too opens only when the table has
        // rows and deletes nothing until confirmed.
        fragment.confirmClear();
    }

    VatHistoryListener(VatHistoryFragment vathistoryfragment) {
        fragment = vathistoryfragment;
    }
}
