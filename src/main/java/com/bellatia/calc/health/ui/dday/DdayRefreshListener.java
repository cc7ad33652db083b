/*
 * After the editor deletes a D-day, this refreshes the list, returns MainActivity to its content,
 * and shows the add hint with the right drawer locked when no rows remain.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.ui.activity.MainActivity;

final class DdayRefreshListener implements DdayDeletedListener {
    final DdayFragment fragment;

    DdayRefreshListener(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDdayDeleted() {
        fragment.adapter.updateList();
        ((MainActivity)fragment.activity).showContent();
        if (DdayTable.getInstance(fragment.context).count(fragment.context) == 0) {
            fragment.showAddHintView();
        }
    }

}
