/*
 * Handles the shopping screen's overflow menu. It can start a new list (asking first whether to
 * store the current one), delete the selected or all items through confirm dialogs, or archive a
 * dated copy of the current list. It can also open the history panel or share a text summary. Each
 * action reads or replaces the fragment's details, currentHistory and adapter directly. Actions
 * that change the history table finish with the history fragment's refreshVisibility.
 */
package com.bellatia.calc.health.ui.dday;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;

final class ShoppingMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ShoppingFragment shoppingFragment;

    ShoppingMenuListener(ShoppingFragment parent) {
        shoppingFragment = parent;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        // ret stays true for handled items. The default branch returns false, so the popup treats
        // that item as unhandled.
        boolean ret = true;

        switch (item.getItemId()) {
            case R.id.menu_new_shopping: {
                Logger.i("ShoppingFragment", "createShopping");

                boolean isChangedFromLastList = false;
                // An all-blank list is never worth storing, so it is discarded without asking.
                if (shoppingFragment.isAllRowsBlank()) {
                    isChangedFromLastList = false;
                } else {
                    ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(shoppingFragment.appContext);
                    // With fewer than 2 history rows there is no earlier list to compare with, so
                    // any content counts as a change.
                    if (historyTable.getRowCount(shoppingFragment.appContext) < 2) {
                        isChangedFromLastList = true;
                    } else {
                        ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(shoppingFragment.appContext);
                        // The items of the row returned by getSecondRow are used as the earlier
                        // list.
                        ArrayList<ShoppingDetailRow> prevDetails = detailTable.getRowsByPid(historyTable.getSecondRow().id);
                        isChangedFromLastList = false;
                        // Each current row must match some earlier row on selected, name and cost;
                        // the first unmatched row marks the list as changed. Rows found only in
                        // the earlier list are not counted, and one earlier row can match several
                        // current rows. So current [milk 2] against earlier [milk 2, bread 1]
                        // counts as unchanged.
                        for (ShoppingDetailRow row1 : (ArrayList<ShoppingDetailRow>) shoppingFragment.details) {
                            boolean isSame = false;
                            for (ShoppingDetailRow row2 : prevDetails) {
                                if (row1.selected == row2.selected
                                        && row1.name.equals(row2.name)
                                        && row1.cost.equals(row2.cost)) {
                                    isSame = true;
                                    break;
                                }
                            }
                            if (!isSame) {
                                isChangedFromLastList = true;
                                break;
                            }
                        }

                        Logger.i("ShoppingFragment", "isChangedFromLastList: " + isChangedFromLastList);
                    }
                }

                // A changed list gets a yes/no/cancel prompt, answered by
                // NewShoppingConfirmListener. An unchanged list is discarded and a new one is
                // started without asking.
                if (isChangedFromLastList) {
                    Context context = shoppingFragment.hostActivity();
                    DialogUtils.showYesNoCancelDialog(context,
                            context.getText(R.string.shop_new_shopping),
                            context.getText(R.string.shop_ask_store_msg),
                            context.getText(R.string.yes), context.getText(android.R.string.cancel),
                            context.getText(R.string.no),
                            true, new NewShoppingConfirmListener(shoppingFragment));
                } else {
                    shoppingFragment.saveShopping(false);
                }
                break;
            }

            case R.id.menu_delete_sel: {
                boolean hasSelection = false;
                for (ShoppingDetailRow detail : (ArrayList<ShoppingDetailRow>) shoppingFragment.details) {
                    if (detail.selected) {
                        hasSelection = true;
                        break;
                    }
                }
                // The confirm dialog opens only when at least one row is selected.
                if (hasSelection) {
                    DialogUtils.showConfirmDialog(shoppingFragment.hostActivity(),
                            shoppingFragment.getString(R.string.shop_delete_sel_msg),
                            null, shoppingFragment.getString(android.R.string.ok), shoppingFragment.getString(android.R.string.cancel), true,
                            new DeleteSelConfirmListener(shoppingFragment));
                }
                break;
            }

            case R.id.menu_delete_all: {
                // Clearing is skipped when the list is empty or holds a single blank row, since
                // that would leave the same state.
                boolean oneEmptyOnly = false;
                if (shoppingFragment.details.size() == 1) {
                    ShoppingDetailRow detail = (ShoppingDetailRow) shoppingFragment.details.get(0);
                    if (detail.name.length() == 0 && detail.cost.length() == 0) {
                        oneEmptyOnly = true;
                    }
                }
                if (shoppingFragment.details.size() != 0 && oneEmptyOnly == false) {
                    DialogUtils.showConfirmDialog(shoppingFragment.hostActivity(),
                            shoppingFragment.getString(R.string.shop_delete_all_msg),
                            null, shoppingFragment.getString(android.R.string.ok), shoppingFragment.getString(android.R.string.cancel), true,
                            new DeleteAllConfirmListener(shoppingFragment));
                }
                break;
            }

            case R.id.menu_archive: {
                shoppingFragment.removeEmptyRows();

                ShoppingHistoryTable historyTable = ShoppingHistoryTable.getInstance(shoppingFragment.appContext);
                ShoppingDetailTable detailTable = ShoppingDetailTable.getInstance(shoppingFragment.appContext);

                // The current row is stamped with the current time and saved. It stays in history
                // as the dated snapshot.
                shoppingFragment.currentHistory.date = new DateTime().toString();
                historyTable.updateRow(shoppingFragment.appContext, shoppingFragment.currentHistory);

                // A new history row becomes current and receives copies of the rows in details,
                // each with id -1 and the new pid. Editing continues on the copy while the
                // snapshot is left untouched.
                shoppingFragment.currentHistory = new ShoppingHistoryRow();
                historyTable.addRow(shoppingFragment.appContext, shoppingFragment.currentHistory);

                for (ShoppingDetailRow row : (ArrayList<ShoppingDetailRow>) shoppingFragment.details) {
                    ShoppingDetailRow newRow = row.copy();
                    newRow.id = -1;
                    newRow.pid = shoppingFragment.currentHistory.id;
                    detailTable.insert(shoppingFragment.appContext, newRow);
                }
                // details is reloaded for the new pid so that it holds the copied rows with their
                // inserted ids.
                shoppingFragment.details = detailTable.getRowsByPid(shoppingFragment.currentHistory.id);

                shoppingFragment.adapter.setHistoryRow(shoppingFragment.currentHistory);
                shoppingFragment.adapter.updateList();
                shoppingFragment.adapter.notifyDataSetChanged();

                shoppingFragment.historyFragment.refreshVisibility();

                Toast.makeText(shoppingFragment.appContext, R.string.shop_confirm_store_msg, Toast.LENGTH_LONG).show();

                break;
            }

            case R.id.menu_view_history:
                ((MainActivity) shoppingFragment.hostActivity()).openRightDrawerMenu();
                break;

            case R.id.menu_send: {
                // Sums every cost and, separately, the costs of selected rows. For costs "1.5"
                // (selected) and "2", the total is 3.5 and 1 item is selected, worth 1.5.
                double sumCost = 0, selSumCost = 0, cost;
                StringBuilder sb = new StringBuilder();
                int selNum = 0;
                for (ShoppingDetailRow row : (ArrayList<ShoppingDetailRow>) shoppingFragment.details) {
                    cost = NumberUtils.parseDouble(row.cost);

                    if (row.selected) {
                        selNum++;
                        selSumCost += cost;
                    }
                    sumCost += cost;
                }
                sb.append(shoppingFragment.appContext.getString(R.string.shop_total_sum) + ": " + NumberUtils.formatCurrencyWithDigits(sumCost, 2)).append("\n");
                // The selected-items line is added only when at least one row is selected.
                if (selNum > 0) {
                    sb.append(shoppingFragment.appContext.getString(R.string.shop_n_item_selected, selNum)
                            + ": " + NumberUtils.formatCurrencyWithDigits(selSumCost, 2)).append("\n");
                }
                for (ShoppingDetailRow row : (ArrayList<ShoppingDetailRow>) shoppingFragment.details) {
                    // Each item line starts with a check mark if selected or a space if not,
                    // followed by the name and the cost formatted to 2 digits.
                    sb.append(row.selected ? "√" : " ").append(" ")
                            .append(row.name).append(" ")
                            .append(NumberUtils.formatCurrencyString(row.cost, 2))
                            .append("\n");
                }

                DialogUtils.shareText(shoppingFragment.hostActivity(), shoppingFragment.getString(R.string.menu_send), sb.toString());
                break;
            }

            default:
                ret = false;
        }

        return ret;
    }
}
