/*
 * Runs after the user confirms deleting one D-day row. It removes the row's cover image file, its
 * table record and any widget records tied to its id, then notifies the adapter's listener. Cancel
 * and dismiss do nothing.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.calc.health.db.DdayWidgetTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

final class DdayDeleteListener implements ClearConfirmCallback {
    private final DdayRow row;

    private final DdayListAdapter owner;

    DdayDeleteListener(final DdayListAdapter owner, final DdayRow row) {
        this.owner = owner;
        this.row = row;
    }

    @Override
    public void onConfirm() {
        FileUtils.deleteFile(StoragePaths.getDdayImagePath(row.id));
        DdayTable.getInstance(owner.appContext).delete(owner.appContext, row.id);

        DdayWidgetTable.getInstance(owner.appContext).deleteByDdayId(owner.appContext, row.id);

        // Without a listener the data is still deleted, but nobody is told.
        if (owner.listener != null) {
            owner.listener.onDataChanged();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }
}
