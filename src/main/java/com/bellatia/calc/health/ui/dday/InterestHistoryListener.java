/*
 * Carries out the actions of one interest history row. Sending passes the row id to MainActivity
 * and shows its content. Deleting removes the row through InterestHistoryTable and refreshes the
 * fragment, and deleting everything goes through the fragment's confirmation.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.InterestHistoryCallback;

final class InterestHistoryListener implements InterestHistoryCallback {
    /**
     * Holds the fragment whose host activity, context and refresh method each action uses.
     */
    final InterestHistoryFragment fragment; InterestHistoryListener(InterestHistoryFragment fragment) {this.fragment = fragment;}
    @Override
    public final void sendToCalc(int id) {
        // Unchecked cast: the host must be a MainActivity. The null check covers a detached
        // fragment.
        MainActivity mainActivity = (MainActivity) fragment.getHostActivity();
        if (mainActivity != null) {
            mainActivity.setInterestValue(id);
            mainActivity.showContent();
        }
    }

    @Override
    public final void deleteItem(int id) {
        InterestHistoryTable.getInstance(fragment.appContext)
                .delete(fragment.appContext, id);
        // Refresh so the list, empty text and delete button follow the new row count.
        fragment.refreshVisibility();
    }

    @Override
    public final void deleteAll() {
        // Same confirmation path as the delete button.
        fragment.confirmClearHistory();
    }
}
