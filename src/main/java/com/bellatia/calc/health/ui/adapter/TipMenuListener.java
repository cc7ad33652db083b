/*
 * Runs the choice picked in a tip history row's menu, using the row and summary text captured when
 * the row was bound. Memo editing, copying and sharing are done here. Send-to-calculator and both
 * deletes are passed to the adapter's listener, and nothing happens for them when no listener is
 * set.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class TipMenuListener implements MenuChoiceListener {
    final TipHistoryAdapter adapter;
    final TipHistoryRow row;
    final String text;

    TipMenuListener(TipHistoryAdapter adapter, TipHistoryRow row, String text) {
        this.adapter = adapter;
        this.row = row;
        this.text = text;
    }

    @Override
    public final void onItemSelected(int item) {
        switch (item) {
            case 0:
                Logger.i("TipHistoryAdapter", "popupSetMemo");
                // The dialog opens with the current memo filled in; TipMemoListener saves what is
                // entered and reloads the list.
                DialogUtils.showTextInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo), row.memo,
                        null, 50,
                        adapter.context.getString(android.R.string.ok),
                        adapter.context.getString(android.R.string.cancel),
                        new TipMemoListener(adapter, row));
                break;
            case 1:
                Logger.i("TipHistoryAdapter", "sendToCalc");
                // Sends the row's id, not its list position.
                if (adapter.listener != null) {
                    adapter.listener.onSendToCalc(row.id);
                    break;
                }
                break;
            case 2:
                // Copies the summary built in getView, then confirms with a short toast.
                DeviceUtils.copyToClipboard(text);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            case 3:
                // Hands the same summary text to a share dialog titled with the send label.
                DialogUtils.shareText(adapter.activity,
                                adapter.context.getString(R.string.menu_send), text);
                break;
            case 4:
                // Deletion itself is left to the listener; this class does not refresh the list
                // afterwards.
                if (adapter.listener != null) {
                    adapter.listener.onDeleteRow(row.id);
                    break;
                }
                break;
            case 5:
                if (adapter.listener != null) {
                    adapter.listener.onDeleteAll();
                    break;
                }
                break;
            // Any index outside 0 to 5 is ignored.
            default:
                break;
        }
    }
}
