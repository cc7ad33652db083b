/*
 * Feeds a list view with the saved calculator history rows from CalcHistoryTable, each shown as
 * the formatted expression, its result and an optional grey memo. updateList reloads the whole
 * table; the constructor runs it once, and the owner runs it again after the data changes. Row
 * taps go through listener objects that hold this adapter, and showRowMenu hands the chosen row to
 * a CalcHistoryActionListener. deleteAll, deleteRow and sendToCalc only forward to the
 * CalcHistoryCallback set by setCallback.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.Calculator;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.CalcHistoryTable;
import com.bellatia.calc.health.db.CalcHistoryTable.CalcHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.utils.DeviceUtils;

import java.util.ArrayList;

public final class CalcHistoryAdapter extends BaseAdapter {
    private final String logTag = "CalcHistoryAdapter";
    Context context;
    /**
     * Raw list of CalcHistoryRow objects, replaced whole by updateList; getView casts each entry
     * back to CalcHistoryRow.
     */
    private ArrayList items;
    /**
     * Size of items at the last updateList, returned by getCount; nothing else sets it, so items
     * and count stay in step only through updateList.
     */
    private int count;

    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    Activity activity;
    CalcHistoryCallback callback;

    /**
     * The context must be a MainActivity, or this cast throws ClassCastException; the activity is
     * kept for dialogs, while the application context serves strings, the database and toasts.
     */
    public CalcHistoryAdapter(Context context) {
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public final void setCallback(CalcHistoryCallback callback) {
        this.callback = callback;
    }

    public final void updateList() {
        Logger.i(logTag, "updateList");

        // Reads every stored row again; notifyDataSetChanged then makes the list call getCount and
        // getView with the new data.
        items = CalcHistoryTable.getInstance(context).getList();
        count = items.size();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        return 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are list positions, so one id names a different row after updateList changes the
        // order or size.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        CalcHistoryViewHolder holder = null;

        if (convertView != null)
            holder = (CalcHistoryViewHolder) convertView.getTag();

        // A recycled view whose tag is not a CalcHistoryViewHolder is replaced rather than reused.
        if (v == null || holder == null) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_calc_history_item, null);
            holder = new CalcHistoryViewHolder();
            holder.itemView = layout.findViewById(R.id.item_touch_view);
            holder.textView = (TextView) layout.findViewById(R.id.formula_edittext);
            layout.setTag(holder);
            v = layout;
        }

        if (holder != null) {
            // position runs from 0 to count - 1, which fits items because updateList sets both
            // together.
            final CalcHistoryTable.CalcHistoryRow currRow = (CalcHistoryTable.CalcHistoryRow) items.get(position);

            String expressionStr = Calculator.formatNumber(currRow.expression, true);
            String resultStr = NumberUtils.formatNumber(currRow.result, true);

            // Html.fromHtml parses this below, so <br> puts "=result" on its own second line.
            String textStr = String.format("%s<br>=%s", expressionStr, resultStr);

            // The memo is added as a third line only for non-null, non-empty info, in grey and in
            // parentheses.
            if (currRow.info != null && currRow.info.length() > 0) {
                String memoStr = String.format("<br><font color=#aaaaaa>(%s)</font>", currRow.info);
                textStr += memoStr;
            }

            holder.textView.setText(Html.fromHtml(textStr));

            // The formatted formula becomes the title of the action menu.
            // The row area and the text carry the same handlers, so a tap anywhere on the row
            // opens the menu. The long-press handlers return true, so no click follows them.
            holder.itemView.setOnClickListener(new CalcHistoryClickListener(this, expressionStr, currRow));
            holder.itemView.setOnLongClickListener(new CalcHistoryLongClickListener(this, expressionStr, currRow));
            holder.textView.setOnClickListener(new CalcHistoryTextClickListener(this, expressionStr, currRow));
            holder.textView.setOnLongClickListener(new CalcHistoryTextLongClickListener(this, expressionStr, currRow));
        }

        return v;
    }

    /**
     * These three actions only forward to the callback; while no callback is set, they do nothing.
     */
    void deleteAll() {
        if (callback != null) {
            callback.onDeleteAll();
        }
    }

    void deleteRow(int id) {
        if (callback != null) {
            callback.onDeleteRow(id);
        }
    }

    void sendToCalc(CalcHistoryTable.CalcHistoryRow row) {
        Logger.i(logTag, "sendToCalc");
        if (callback != null) {
            // Sends the raw stored expression and memo, not the formatted text shown in the list.
            callback.onSendToCalc(row.expression, row.info);
        }
    }

    // shows the action menu for a history row
    void showRowMenu(String title, final CalcHistoryTable.CalcHistoryRow row) {
        // This order must match the case numbers in CalcHistoryActionListener.
        CharSequence[] menuItems = new CharSequence[] {
                context.getString(R.string.menu_send_to_calc),
                context.getString(R.string.menu_copy_to_clipboard),
                context.getString(R.string.menu_delete_selected),
                context.getString(R.string.menu_delete_all_calc_history)
        };
        DialogUtils.showListDialog(activity, title, menuItems, new CalcHistoryActionListener(this, row));
    }

    void copyToClipboard(CalcHistoryTable.CalcHistoryRow row) {
        // Same layout as the list text but with plain newlines instead of HTML: expression,
        // "=result", then "(memo)" only when a memo exists.
        String text = String.format("%s\n=%s", Calculator.formatNumber(row.expression, true),
                NumberUtils.formatNumber(row.result, true));
        if (row.info != null && row.info.length() > 0) {
            text += String.format("\n(%s)", row.info);
        }
        DeviceUtils.copyToClipboard(text);
        Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

}
