/*
 * Turns list adapter events into editor and drawer actions: a selected item is loaded into the
 * editor and the right drawer opens, while a data change refreshes the list, reloads the editor's
 * last D-day and shows the add hint on an empty table.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.adapter.DdayListener;

final class DdayItemCallback implements DdayListener {
    final DdayFragment fragment;

    DdayItemCallback(DdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int ddayId) {
        fragment.editFragment.loadDday(ddayId);
        ((MainActivity) fragment.getHostActivity()).openRightDrawerMenu();
    }

    @Override
    public final void onDataChanged() {
        fragment.adapter.updateList();
        fragment.editFragment.loadLastDday();
        if (DdayTable.getInstance(fragment.context).count(fragment.context) == 0) {
            fragment.showAddHintView();
        }
    }

}
