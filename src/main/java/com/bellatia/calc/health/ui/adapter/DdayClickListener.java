/*
 * Forwards a tap on a D-day list row to the adapter's listener as that row's id. Nothing happens
 * when no listener is set.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.db.DdayTable.DdayRow;

final class DdayClickListener implements View.OnClickListener {
    private final DdayRow row;

    private final DdayListAdapter owner;

    DdayClickListener(final DdayListAdapter owner, final DdayRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null)
            owner.listener.onItemSelected(row.id);
    }
}
