/*
 * Carries out the action picked from the six-entry history menu, using the row and summary text
 * captured when the row was bound. Memo editing opens a text input dialog whose result goes to
 * LoanHistoryMemoListener; sending and deleting are delegated by database id to the adapter's
 * LoanHistoryActionListener; copying and sharing work on the summary text directly.
 */
package com.bellatia.calc.health.ui.adapter;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

import android.widget.Toast;

final class LoanHistoryMenuListener implements MenuChoiceListener {
    
    LoanHistoryAdapter adapter;
    LoanHistoryRow row;
    String detailText;
    
    public LoanHistoryMenuListener(LoanHistoryAdapter adapter, LoanHistoryRow row, String detailText) {
        this.adapter = adapter;
        this.row = row;
        this.detailText = detailText;
    }
    
    @Override
    public void onItemSelected(int which) {
        // which is the menu position; the cases follow the order of the arrays built in the click
        // listeners, and any other index is ignored.
        switch (which) {
        case 0: {
            Logger.i("LoanHistoryAdapter", "popupSetMemo");
            DialogUtils.showTextInputDialog(adapter.activity, adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), new LoanHistoryMemoListener(adapter, row));
            break;
        }

        case 1: {
            Logger.i("LoanHistoryAdapter", "sendToCalc");
            // With no listener set, this choice and both delete choices do nothing; this class
            // never reloads the adapter after them, leaving that to the listener.
            if (adapter.listener != null)
                adapter.listener.onSendToCalc(row.id);
            break;
        }

        case 2: {
            // detailText here is the full detail text, so the clipboard gets the inputs and results, not
            // only the user's memo.
            DeviceUtils.copyToClipboard(detailText);
            Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
            break;
        }
        
        case 3: {
            // Shares the same detail text.
            DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), detailText);
            break;
        }

        case 4: {
            if (adapter.listener != null)
                adapter.listener.onDeleteRow(row.id);
            break;
        }

        case 5: {
            if (adapter.listener != null)
                adapter.listener.onDeleteAll();
            break;
        }

        default: {
            break;
        }
        }
    }
    
}
