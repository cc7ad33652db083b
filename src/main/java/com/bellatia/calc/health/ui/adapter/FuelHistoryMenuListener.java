/*
 * Dispatches one record menu choice for a single fuel history row: memo editing goes through a
 * text-input dialog, copy and send use the captured summary text, and send-to-calc and both
 * deletes go out through adapter.listener with the row id.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Runs the chosen record menu action. which is the index into the six-item list built by the click
 * listeners, so that list's order decides each case.
 */
final class FuelHistoryMenuListener implements MenuChoiceListener {

    final FuelHistoryAdapter adapter;
    final FuelHistoryRow row;
    final String text;

    FuelHistoryMenuListener(FuelHistoryAdapter adapter, FuelHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemSelected(int which) {
        switch(which) {
            // Example: which 0 opens the memo editor for this row, while which 5 asks the listener
            // to delete every row, not just this one.
            case 0:
                Logger.i("FuelHistoryAdapter", "popupSetMemo");
                // The edit dialog opens prefilled with the current memo. On OK, FuelMemoSetter
                // saves it and reloads the list.
                DialogUtils.showTextInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo), row.memo, null,
                        50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new FuelMemoSetter(adapter, row));
                break;
            case 1:
                Logger.i("FuelHistoryAdapter", "sendToCalc");
                // With no listener set, send, delete and delete-all do nothing.
                if (adapter.listener != null)
                    adapter.listener.onSendToCalc(row.id);
                break;
            case 2:
                // Copies the whole item summary, not just the memo.
                DeviceUtils.copyToClipboard(text);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Send shares the same summary text as copy, under the send label as title.
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
                break;
            case 4:
                // Only the row id is passed; removing the row and refreshing the list are left to
                // the listener.
                if (adapter.listener != null)
                    adapter.listener.onDeleteRow(row.id);
                break;
            case 5:
                // Delete-all carries no row data and asks for no confirmation here; any
                // confirmation is left to the listener.
                if (adapter.listener != null)
                    adapter.listener.onDeleteAll();
                break;
            // Any other index is ignored.
            default:
                break;
        }
    }
}
