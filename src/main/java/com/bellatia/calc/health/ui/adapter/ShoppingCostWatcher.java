/*
 * Turns each edit of a shopping row's cost field into a stored cost. A typed decimal point is
 * first normalized to the locale's form by rewriting the text, and the callback that the rewrite
 * fires does the saving. Grouping separators are then stripped, and the row is written through
 * ShoppingDetailTable when the value differs. The row is found by the holder's layout position in
 * the holder's adapter's details list, and that adapter's listener is told through onChanged after
 * each saved change.
 */
package com.bellatia.calc.health.ui.adapter;

import android.widget.EditText;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.control.NumericTextWatcher;
import com.bellatia.libjee.utils.StringUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class ShoppingCostWatcher extends NumericTextWatcher {
    final ShoppingItemViewHolder holder;
    final ShoppingListAdapter adapter;

    ShoppingCostWatcher(ShoppingItemViewHolder shoppingItemViewHolder, EditText editText, ShoppingListAdapter shoppingListAdapter) {
        super(editText);
        holder = shoppingItemViewHolder;
        adapter = shoppingListAdapter;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Only edits made while the cost field has focus are handled, so text set while it is
        // unfocused is not written back.
        if (this.holder.costEditText.isFocused()) {
            Logger.i("ShoppingListAdapter", "onTextChanged: cost: " + s);
            if (s.length() > 0) {
                char lastChar = s.charAt(s.length() - 1);

                String decimalSeparator = NumberUtils.decimalSeparator();
                // Where the decimal separator is not a period, a typed '.' is replaced by a comma.
                // setText fires this watcher again, so the return leaves saving to that second
                // pass. Example: "12." becomes "12,", which the checks below then accept.
                if (!decimalSeparator.equals(".") && lastChar == '.') {
                    holder.costEditText.setText(s.subSequence(0, s.length() - 1) + ",");
                    return;
                }

                // A lone separator gets a leading zero, so "," becomes "0," in a comma locale.
                if (s.length() == 1 && decimalSeparator.charAt(0) == lastChar) {
                    holder.costEditText.setText("0" + decimalSeparator);
                    return;
                }

                // A second separator typed at the end is dropped: "1,2," holds two commas and is
                // set back to "1,2".
                if (s.length() > 1
                        && decimalSeparator.charAt(0) == lastChar
                        && StringUtils.countOccurrences(s.toString(), decimalSeparator) > 1) {
                    holder.costEditText.setText(s.subSequence(0, s.length() - 1));
                    return;
                }
            }

            // remove grouping separators
            String newCost = s.toString().replace(
                    "" + new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator(), "");

            // After the grouping separators are gone, "1,234.5" in a US locale is stored as
            // "1234.5". The position indexes the details list, and that row's cost must not be
            // null because equals is called on it.
            int position = holder.getLayoutPosition();
            ShoppingDetailRow detailRow = holder.adapter.details.get(position);
            // The database write and the onChanged call happen only when the cleaned text differs
            // from the stored cost.
            if (!detailRow.cost.equals(newCost)) {
                detailRow.cost = newCost;
                ShoppingDetailTable.getInstance(holder.adapter.context).update(holder.adapter.context, detailRow);

                if (holder.adapter.listener != null) {
                    holder.adapter.listener.onChanged();
                }
            }
        }
    }
}
