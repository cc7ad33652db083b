/*
 * Handles a tap on a row in the widget list. It logs the memo, stores the row id as the adapter's
 * selectedId, and passes the whole row to the listener if one is set; selectedId changes even when
 * there is no listener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.log.Logger;

final class DdayWidgetClickListener implements View.OnClickListener {
    private final DdayRow row;

    private final DdayWidgetListAdapter owner;

    DdayWidgetClickListener(final DdayWidgetListAdapter owner, final DdayRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        Logger.i("DdayWidgetListAdapter", "onClick: " + row.memo);
        owner.selectedId = row.id;
        if (owner.listener != null)
            owner.listener.onRowSelected(row);
    }
}
