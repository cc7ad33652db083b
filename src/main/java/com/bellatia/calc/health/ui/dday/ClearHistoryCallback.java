/*
 * Confirmation callback for clearing the VAT history. On confirm, it calls deleteAll on the given
 * table with the fragment's context and then has the fragment recount and redraw. Cancel and
 * dismiss do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.libjee.ui.ClearConfirmCallback;

final class ClearHistoryCallback implements ClearConfirmCallback {
    final VatHistoryFragment fragment;
    final VatHistoryTable table;

    @Override
    public final void onCancel() {}

    @Override
    public final void onConfirm() {
        table.deleteAll(fragment.context);
        // Runs after the delete, so the recount and row reload reflect the cleared table.
        fragment.refreshVisibility();
    }

    @Override
    public final void onDismiss() {}

    ClearHistoryCallback(VatHistoryFragment vathistoryfragment, VatHistoryTable vathistorytable) {
        fragment = vathistoryfragment;
        table = vathistorytable;
    }
}
