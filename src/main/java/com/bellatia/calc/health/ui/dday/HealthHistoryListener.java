/*
 * Adapter callback for health history rows. Sending a row passes its database id to MainActivity
 * and shows the content, deleting removes that single row and refreshes the fragment, and
 * delete-all goes through the fragment's confirmation dialog.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.HealthHistoryCallback;

final class HealthHistoryListener implements HealthHistoryCallback {
    final HealthHistoryFragment fragment;

    HealthHistoryListener(HealthHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSendToCalc(int dbId) {
        MainActivity screen = (MainActivity) this.fragment.getHostActivity();
        // This is null when the fragment has no host activity, and then the send is dropped.
        if (screen != null) {
            screen.setHealthValue(dbId);
            screen.showContent();
        }
    }

    @Override
    public final void onDelete(int dbId) {
        HealthHistoryTable dbTable = HealthHistoryTable.getInstance(this.fragment.context);
        // The row is removed first, so the recount in updateEmptyState already excludes it.
        dbTable.delete(this.fragment.context, dbId);
        this.fragment.updateEmptyState();
    }

    @Override
    public final void onDeleteAll() {
        this.fragment.confirmClear();
    }
}
