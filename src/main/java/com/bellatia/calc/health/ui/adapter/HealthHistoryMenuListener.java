/*
 * Carries out the record-menu entry picked for one health history row. The click and long-click
 * listeners create it with the adapter, the row and the item's summary text, and the dialog calls
 * onItemSelected with the tapped position. Memo editing, copying and sharing are handled here
 * through dialogs and the clipboard. Sending to the calculator and deleting go to the adapter's
 * listener with the row's id.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

import android.widget.Toast;

/**
 * Runs the chosen record-menu action. which indexes the items array built by the click listeners,
 * so the cases must follow that order.
 */
final class HealthHistoryMenuListener implements MenuChoiceListener {
    final HealthHistoryAdapter adapter;
    final HealthHistoryRow row;
    final String text;

    HealthHistoryMenuListener(HealthHistoryAdapter adapter, HealthHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemSelected(int which) {
        // An index outside 0 to 5 matches no case, and nothing happens.
        switch (which) {
            case 0: {
                // set memo
                Logger.i("HealthHistoryAdapter", "popupSetMemo");
                // Prefills the current memo and caps input at 50 characters. HealthHistoryMemoListener
                // stores the result.
                DialogUtils.showTextInputDialog(
                        adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo),
                        row.memo, // EditText text value
                        null, // hint
                        50, // maxLength
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new HealthHistoryMemoListener(adapter, row));
                break;
            }
            case 1: {
                Logger.i("HealthHistoryAdapter", "sendToCalc");
                // Sending and deleting are left to the adapter's listener; with none set these
                // choices do nothing.
                if (adapter.listener != null) {
                    // Passes row.id rather than the item's position in the list.
                    adapter.listener.onSendToCalc(row.id);
                }
                break;
            }
            case 2: {
                // copy to clipboard
                DeviceUtils.copyToClipboard(text);
                // Confirms the copy with a short toast built from the adapter's context.
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            }
            // Hands the same summary text the copy entry uses to DialogUtils.shareText, titled
            // with the send label.
            case 3: {
                // send
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
                break;
            }
            // Only this row is removed, by its id; this class does not reload the list itself,
            // unlike the memo path.
            case 4: {
                if (adapter.listener != null) {
                    adapter.listener.onDelete(row.id);
                }
                break;
            }
            // Clears every record through the listener; no confirmation is asked at this point.
            case 5: {
                if (adapter.listener != null) {
                    adapter.listener.onDeleteAll();
                }
                break;
            }
        }
    }
}
