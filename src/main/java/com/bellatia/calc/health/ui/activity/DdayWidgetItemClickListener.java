/*
 * Adapter row callback for the widget setup screen: it logs the chosen DdayRow, then asks the
 * owning DdayWidgetSettingsStep1Activity to confirm, without passing the row on.
 */
package com.bellatia.calc.health.ui.activity;

import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.adapter.DdayRowListener;

final class DdayWidgetItemClickListener implements DdayRowListener {
  final DdayWidgetSettingsStep1Activity activity;

  DdayWidgetItemClickListener(DdayWidgetSettingsStep1Activity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final void onRowSelected(DdayRow row) {
    Logger.i("DdayWidgetSettingsStep1Activity", "onItemClick: " + row);
    this.activity.confirmSelection();
  }
}
