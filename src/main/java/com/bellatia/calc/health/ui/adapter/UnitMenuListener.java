/*
 * Carries out the choice made in a unit row's menu: the index picked in the dialog reports the
 * row's unit as the new standard, copies the row's text, or copies every row of the current list.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.libjee.ui.MenuChoiceListener;
import com.bellatia.libjee.utils.DeviceUtils;

final class UnitMenuListener implements MenuChoiceListener {
    final UnitListAdapter adapter;
    final UnitValue value;
    final String text;

    UnitMenuListener(UnitListAdapter pAdapter, UnitValue pUv, String pText) {
        adapter = pAdapter;
        value = pUv;
        text = pText;
    }

    @Override
    public final void onItemSelected(int which) {
        switch (which) {
            case 0: {
                // set as standard unit
                if (adapter.listener != null)
                    adapter.listener.onUnitSelected(value.unitIndex);
                break;
            }
            // Copies only this row's text and confirms it with a toast; the copy-all case shows no
            // toast.
            case 1: {
                DeviceUtils.copyToClipboard(text);
                Toast.makeText(adapter.context, R.string.copy_to_clipboard_success,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            case 2: {
                // copy all units
                int arrId = adapter.getUnitArrayId();

                String copyText = "";
                String[] units = adapter.context.getResources().getStringArray(arrId);
                // Each item is paired with the unit name at the same position, not at its
                // unitIndex, so the list must follow the unit array's order; a list longer than
                // the array throws ArrayIndexOutOfBoundsException.
                for (int i = 0, size = adapter.items.size(); i < size; i++) {
                    final UnitValue uv = (UnitValue) adapter.items.get(i);
                    String unitStr = units[i];
                    copyText += adapter.formatValue(uv) + " " + unitStr + "\n";
                }
                DeviceUtils.copyToClipboard(copyText);
                break;
            }
            default:
                break;
        }
    }
}
