/*
 * Backs the editable item list of one saved shopping list. updateList loads its detail rows by the
 * history row's id. bindItemViewHolder fills each ShoppingItemViewHolder and, when a pending focus
 * target matches the bound position, moves focus there. Edits flow back through the holder's
 * listeners, which write rows to ShoppingDetailTable and call ShoppingListListener.
 */
package com.bellatia.calc.health.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.health.log.Logger;

import java.util.ArrayList;

public final class ShoppingListAdapter extends FooterAdapter {
    Context context;

    int itemCount = 0;
    ArrayList<ShoppingDetailRow> details;

    private ShoppingHistoryRow historyRow;

    ShoppingListListener listener;

    private int focusPosition = -1; // 새로운 칸으로 focusing 하기 위한 position
    int focusColumnPending = -1; // 특정 position의 column(cost 또는 name)으로 focusing 하기 위한 position

    int focusedColumn = 0; // name: 1, cost: 2

    /**
     * historyRow must be non-null, because updateList reads its id right away.
     */
    public ShoppingListAdapter(Context context, ShoppingHistoryRow historyRow) {
        Logger.i("ShoppingListAdapter", "ShoppingListAdapter");

        this.context = context.getApplicationContext();
        this.historyRow = historyRow;

        updateList();
    }

    public final void setListener(ShoppingListListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the row; details stay as loaded until updateList runs.
     */
    public final void setHistoryRow(ShoppingHistoryRow historyRow) {
        this.historyRow = historyRow;
    }

    /**
     * Does not notify the view, so callers must call a notify method afterwards for the reload to
     * show.
     */
    public final void updateList() {
        Logger.i("ShoppingListAdapter", "updateList");

        details = ShoppingDetailTable.getInstance(context).getRowsByPid(historyRow.id);
        itemCount = details.size();
    }

    @Override
    public final RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_shopping_list_item, parent, false);
        return new ShoppingItemViewHolder(this, view);
    }

    @Override
    public final RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_shopping_list_item_new, parent, false);
        return new ShoppingFooterViewHolder(this, view);
    }

    /**
     * setText here also fires NameTextWatcher, which writes only while the name field is focused,
     * so filling a row does not rewrite its data; the focus listeners show the delete button
     * again.
     */
    @Override
    public final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        Logger.i("ShoppingListAdapter", "Element " + position + " set.");

        ShoppingDetailRow row = details.get(position);
        ShoppingItemViewHolder itemViewHolder = (ShoppingItemViewHolder) holder;
        itemViewHolder.checkBox.setChecked(row.selected);

        itemViewHolder.nameEditText.setText(row.name);
        itemViewHolder.costEditText.setText(row.cost);
        itemViewHolder.deleteButton.setVisibility(View.INVISIBLE);

        // name에 focus.
        if (focusPosition != -1 && position == focusPosition) {
            // Focus is taken now and the keyboard opened later by the posted FocusNameRunnable;
            // resetting to -1 limits this to one bind.
            itemViewHolder.nameEditText.requestFocus();
            itemViewHolder.nameEditText.post(new FocusNameRunnable(this, itemViewHolder));
            focusPosition = -1;
        }

        // name 또는 cost로 focus.
        if (focusColumnPending != -1 && position == focusColumnPending) {
            // When no field has been focused yet, focusedColumn is still 0 and neither request
            // runs, though the pending position is still cleared.
            if (focusedColumn == 1) {
                itemViewHolder.nameEditText.requestFocus();
            } else if (focusedColumn == 2) {
                itemViewHolder.costEditText.requestFocus();
            }

            focusColumnPending = -1;
        }
    }

    @Override
    public final int getDataCount() {
        return itemCount;
    }

    /**
     * Aims the one-shot focus at the last row counted by the latest updateList, e.g. 3 rows give
     * position 2, and notifies an insert there so that row binds and takes focus.
     */
    public final void focusLastItem() {
        focusPosition = itemCount - 1;
        notifyItemInserted(itemCount - 1);
    }
}
