/*
 * Confirmation callback for deleting the open d-day. Only confirm acts; cancel and dismiss leave
 * the data unchanged.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.DdayTable;
import com.bellatia.calc.health.core.StoragePaths;
import com.bellatia.libjee.ui.ClearConfirmCallback;
import com.bellatia.libjee.utils.FileUtils;

/**
 * Runs after the user confirms deletion. It removes the image file and the row, reloads the last
 * remaining d-day, and only then notifies the host.
 */
final class DdayDeleteConfirm implements ClearConfirmCallback {
    private final DdayEditFragment fragment;

    DdayDeleteConfirm(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onConfirm() {
        // With no row loaded, confirming does nothing and the host is not told.
        if (fragment.row != null) {
            // The image path is built from row.id, so the file and the row must be removed before
            // loadLastDday can replace row.
            FileUtils.deleteFile(StoragePaths.getDdayImagePath(fragment.row.id));
            DdayTable table = DdayTable.getInstance(fragment.context);
            table.delete(fragment.context, fragment.row.id);
            fragment.changed = true;
            // If no row remains, loadDday sets row to null, so later listener writes are skipped.
            fragment.loadLastDday();

            if (fragment.listener != null) {
                fragment.listener.onDdayDeleted();
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onDismiss() {
    }
}
