/*
 * Callback contract taking the DdayRow that was selected.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.db.DdayTable.DdayRow;

public interface DdayRowListener {
    void onRowSelected(DdayRow row);
}
