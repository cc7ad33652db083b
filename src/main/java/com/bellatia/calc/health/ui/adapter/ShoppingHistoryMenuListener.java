/*
 * Carries out a choice from the history item menu, where which is the index into the six labels
 * built by the four history click listeners. Memo editing opens a text dialog seeded with the
 * current memo. Copying and sharing use the summary built when the item was bound. Send-to-calc,
 * delete and delete-all go to the adapter's ShoppingHistoryListener, with the row id where one
 * applies.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class ShoppingHistoryMenuListener implements MenuChoiceListener {
    final ShoppingHistoryAdapter adapter;
    final String summary;
    final ShoppingHistoryRow row;

    ShoppingHistoryMenuListener(ShoppingHistoryAdapter adapter, ShoppingHistoryRow row, String summary) {
        this.adapter = adapter;
        this.row = row;
        this.summary = summary;
    }

    @Override
    public final void onItemSelected(int which) {
        switch (which) {
        // Case numbers follow the label order in the click listeners, so reordering that array
        // means renumbering these cases.
        case 0:
            Logger.i("ShoppingHistoryAdapter", "popupSetMemo");
            DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo),
                    row.memo, null, 50,
                    adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
                    new ShoppingHistoryMemoSaveListener(adapter, row));
            break;
        case 1:
            Logger.i("ShoppingHistoryAdapter", "sendToCalc");
            if (adapter.listener != null) {
                adapter.listener.onSendToCalc(row.id);
            }
            break;
        case 2:
            DeviceUtils.copyToClipboard(summary);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), summary);
            break;
        // This class neither removes the row nor reloads the list; when no listener is set, delete
        // and delete-all do nothing.
        case 4:
            if (adapter.listener != null) {
                adapter.listener.onDelete(row.id);
            }
            break;
        case 5:
            if (adapter.listener != null) {
                adapter.listener.onDeleteAll();
            }
            break;
        }
    }
}
