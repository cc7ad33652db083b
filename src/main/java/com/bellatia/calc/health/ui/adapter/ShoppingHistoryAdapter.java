/*
 * Lists saved shopping lists in an AdapterView. updateList reloads the history rows from
 * ShoppingHistoryTable and notifies the view. getView fills each item from one history row: memo,
 * date, a total of all item costs, a total of the checked items, and one line per item loaded from
 * ShoppingDetailTable by the history row's id. The same content goes into a plain-text summary.
 * That summary is handed, with the row, to four listeners that open a shared menu, whose choices
 * go to ShoppingHistoryListener or are handled in place.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.ShoppingDetailTable;
import com.bellatia.calc.health.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.health.db.ShoppingHistoryTable;
import com.bellatia.calc.health.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.utils.DateTime;

import java.text.DateFormat;
import java.util.ArrayList;

public final class ShoppingHistoryAdapter extends
        BaseAdapter {
    private final String logTag = "ShoppingHistoryAdapter";

    Context context;

    private LayoutInflater inflater = null;

    private ArrayList items;
    private int itemCount;

    ShoppingHistoryListener listener;
    private Handler handler = new Handler();

    Activity activity;

    /**
     * The context must be a MainActivity or the cast throws; it is kept as the activity for
     * dialogs, while the application context serves strings and database access.
     */
    public ShoppingHistoryAdapter(Context context) {
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(ShoppingHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * ShoppingHistoryMemoSaveListener calls this after saving a memo, so the edited item is
     * rebuilt.
     */
    public final void updateList() {
        Logger.i(logTag, "updateList");
        items = ShoppingHistoryTable.getInstance(context).getRows();
        // The count leaves out one row, and getView reads items at position + 1, so the first row
        // from getRows is never shown: with 4 rows, getCount is 3 and positions 0 to 2 show rows 1
        // to 3.
        itemCount = items.size() - 1;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return itemCount;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when it carries a ShoppingHistoryViewHolder tag, otherwise inflates and
     * tags a new item; either way all content is set again, since a recycled view still shows
     * another row.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ShoppingHistoryViewHolder viewHolder = (convertView != null) ? (ShoppingHistoryViewHolder) convertView.getTag() : null;
        if (convertView != null && viewHolder != null) {
            viewHolder = (ShoppingHistoryViewHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.layout_shopping_history_item, null);

            viewHolder = new ShoppingHistoryViewHolder();
            viewHolder.touchView = convertView.findViewById(R.id.item_touch_view);
            viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            viewHolder.sumLayout = (LinearLayout) convertView.findViewById(R.id.sum_layout);
            viewHolder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            viewHolder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(viewHolder);
        }

        if (viewHolder != null) {
            ShoppingHistoryRow historyRow = (ShoppingHistoryRow) items.get(position + 1);
            String summary = "";

            if (historyRow.memo == null || historyRow.memo.length() <= 0) {
                viewHolder.memoLayout.setVisibility(View.GONE);
            } else {
                viewHolder.memoLayout.setVisibility(View.VISIBLE);
                viewHolder.memoTextView.setText(historyRow.memo);
                summary += "[" + historyRow.memo + "]\n";
            }

            NumberUtils.currencyDecimalDigits();
            context.getResources();

            // Both layouts still hold children from their previous binding, so they are emptied
            // before rows are added.
            viewHolder.sumLayout.removeAllViews();
            viewHolder.resultLayout.removeAllViews();

            ArrayList<ShoppingDetailRow> rows = ShoppingDetailTable.getInstance(context).getRowsByPid(historyRow.id);
            double sum = 0;
            int nSelected = 0;
            double selectedSum = 0;

            // date
            DateTime dt = new DateTime(historyRow.date);
            String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(dt.getCalendar().getTime());
            viewHolder.dateTextView.setText(dateString);
            summary += dateString + "\n";

            // Costs are stored as text and parsed here; every item adds to sum, and checked ones
            // also to selectedSum and nSelected, e.g. 3.50 checked and 2.00 unchecked give sum
            // 5.50, selectedSum 3.50, nSelected 1.
            for (ShoppingDetailRow row : rows) {
                double cost = NumberUtils.parseDouble(row.cost);
                if (row.selected) {
                    ++nSelected;
                    selectedSum += cost;
                }
                sum += cost;
            }
            String title, value;
            title = context.getString(R.string.shop_total_sum);
            value = NumberUtils.formatCurrencyWithDigits(sum, 2);
            addResultRow(viewHolder.sumLayout, title, value);
            summary += title + ": " + value + "\n";

            // The checked-total row appears only when at least one item is checked.
            if (nSelected > 0) {
                title = context.getString(R.string.shop_n_item_selected, nSelected);
                value = NumberUtils.formatCurrencyWithDigits(selectedSum, 2);
                addResultRow(viewHolder.sumLayout, title, value);
                summary += title + ": " + value + "\n";
            }

            // Each item line in the summary starts with √ when checked or a space otherwise, after
            // the memo, date and total lines built above.
            for (ShoppingDetailRow row : rows) {
                value = NumberUtils.formatCurrencyString(row.cost, 2);
                addResultRow(row.selected, viewHolder.resultLayout, row.name, value);
                summary += (row.selected ? "√" : " ") + " " + row.name + " " + value + "\n";
            }

            // New listeners are set on every bind, so each holds this binding's row and summary
            // rather than those of a row the view showed before.
            viewHolder.touchView.setOnClickListener(new ShoppingHistoryRowClickListener(this, historyRow, summary));
            viewHolder.touchView.setOnLongClickListener(new ShoppingHistoryRowLongClickListener(this, historyRow, summary));
            viewHolder.resultLayout.setOnClickListener(new ShoppingHistoryResultClickListener(this, historyRow, summary));
            viewHolder.resultLayout.setOnLongClickListener(new ShoppingHistoryResultLongClickListener(this, historyRow, summary));
        }
        return convertView;
    }

    /**
     * Adds one title/value line; getView uses it for the total and checked-total rows in
     * sumLayout.
     */
    private void addResultRow(LinearLayout resultLayout, String title, String value) {
        ViewGroup rowLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) rowLayout.findViewById(R.id.title_textview)).setText(title);
        ((TextView) rowLayout.findViewById(R.id.value_textview)).setText(value);

        resultLayout.addView(rowLayout);
    }

    /**
     * Adds an item line whose check mark is VISIBLE when checked and INVISIBLE otherwise, keeping
     * its space either way.
     */
    private void addResultRow(boolean checked, LinearLayout resultLayout, String title, String value) {
        ViewGroup rowLayout = (ViewGroup) inflater.inflate(R.layout.layout_shopping_history_result_item, null);
        rowLayout.findViewById(R.id.check_textview).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        ((TextView) rowLayout.findViewById(R.id.title_textview)).setText(title);
        ((TextView) rowLayout.findViewById(R.id.value_textview)).setText(value);

        resultLayout.addView(rowLayout);
    }
}
