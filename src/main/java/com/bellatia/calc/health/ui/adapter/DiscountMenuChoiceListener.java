/*
 * Runs the discount history menu action picked for one row, chosen by the index of the selected
 * item. The cases follow the menu order built by the row and result click listeners: memo, send to
 * calc, copy, send, delete, delete all. Copy and send use the prepared share text. Send to calc
 * and both deletions pass the row id to the adapter's listener and do nothing while no listener is
 * set.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class DiscountMenuChoiceListener implements MenuChoiceListener {

    final DiscountHistoryAdapter adapter;
    final DiscountHistoryRow row;
    final String text;

    DiscountMenuChoiceListener(DiscountHistoryAdapter adapter, DiscountHistoryRow currRow, String valueStr) {
        this.adapter = adapter;
        row = currRow;
        text = valueStr;
    }

    @Override
    public final void onItemSelected(int which) {
        // An index outside 0 to 5 matches no case, so nothing happens.
        switch (which) {
            case 0: { // set memo
                Logger.i("DiscountHistoryAdapter", "popupSetMemo");
                // Opens a text dialog prefilled with the row's current memo, with a
                // DiscountMemoSetter for this row as its listener.
                DialogUtils.showTextInputDialog(adapter.activity,
                        adapter.context.getString(R.string.menu_set_memo), row.memo, null, 50,
                        adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel),
                        new DiscountMemoSetter(adapter, row));
                break;
            }

            case 1: { // send to calc
                Logger.i("DiscountHistoryAdapter", "sendToCalc");
                if(adapter.listener != null) {
                    adapter.listener.onSendToCalc(row.id);
                }
                break;
            }

            case 2: { // copy
                DeviceUtils.copyToClipboard(text);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
                break;
            }

            case 3: { // send
                // Hands the same plain text that copy uses to a share dialog titled with the
                // menu_send string.
                DialogUtils.shareText(adapter.activity, adapter.context.getString(R.string.menu_send), text);
                break;
            }

            case 4: { // delete
                if(adapter.listener != null) {
                    adapter.listener.onDeleteRow(row.id);
                }
                break;
            }

            case 5: { // delete all
                if(adapter.listener != null) {
                    adapter.listener.onDeleteAll();
                }
                break;
            }
        }
    }
    
}
