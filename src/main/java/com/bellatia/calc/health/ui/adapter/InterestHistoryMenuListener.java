/*
 * Performs the record-menu action the user picked for one interest history row. The click and
 * long-click listeners create it with the adapter, the row and the item's summary text, and the
 * list dialog calls onItemSelected with the tapped position. Memo editing, copying and sharing run
 * here. Sending to the calculator and deleting go to the adapter's callback with the row's id.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

/**
 * Acts on the chosen menu entry for one row. The index is the position in the menu array built by
 * the click listeners.
 */
final class InterestHistoryMenuListener implements MenuChoiceListener {
    final InterestHistoryAdapter adapter;
    final InterestHistoryRow row;
    final String text;

    InterestHistoryMenuListener(InterestHistoryAdapter adapter, InterestHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemSelected(int index) {
        // An index other than 0 to 5 falls through every case, and nothing happens.
        switch (index) {
            case 0: // popupSetMemo
                // Input is limited to 50 characters, and the entered text reaches
                // InterestHistoryMemoListener, which saves it and reloads the list.
                Logger.i("InterestHistoryAdapter", "popupSetMemo");
                // The dialog starts with the row's current memo.
                DialogUtils.showTextInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo),
                        row.memo,
                        null,
                        50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new InterestHistoryMemoListener(adapter, row));
                break;

            case 1: // sendToCalc
                Logger.i("InterestHistoryAdapter", "sendToCalc");
                // With no callback set, sending to the calculator, deleting one row and deleting
                // all do nothing.
                if (adapter.callback != null) {
                    // Passes the table row id, not the item's position in the list.
                    adapter.callback.sendToCalc(row.id);
                }
                break;

            case 2: // copyToClipBoard
                // Copies the text built when the item was bound, not text re-read from the table.
                DeviceUtils.copyToClipboard(text);
                // A short toast confirms the copy, using the adapter's context.
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;

            case 3: // send
                // Shares the same summary text that the copy entry uses, titled with the send
                // label.
                DialogUtils.shareText(adapter.activity,
                        adapter.context.getString(R.string.menu_send),
                        text);
                break;

            case 4: // deleteItem
                if (adapter.callback != null) {
                    // Only this row is removed; this class does not reload the list itself, unlike
                    // the memo path.
                    adapter.callback.deleteItem(row.id);
                }
                break;

            case 5: // deleteAll
                if (adapter.callback != null) {
                    adapter.callback.deleteAll();
                }
                break;
        }
    }
}
