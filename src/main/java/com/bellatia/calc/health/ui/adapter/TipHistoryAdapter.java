/*
 * Shows saved tip calculations in a list. updateList reads all rows from TipHistoryTable and
 * caches their count, and getView rebinds each recycled row view, recomputing the tip results from
 * the row's stored strings. Each bind also builds a plain-text summary of memo, date, inputs and
 * results, which the six click and long-click listeners carry into TipMenuListener for copying and
 * sharing. The listener set through setListener receives the menu's send and delete choices. The
 * context passed in must be a MainActivity, since the constructor casts it.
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
import com.bellatia.calc.health.db.TipHistoryTable;
import com.bellatia.calc.health.db.TipHistoryTable.TipHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.calc.health.core.NumberUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class TipHistoryAdapter extends BaseAdapter {

    private final String logTag = "TipHistoryAdapter";

    /**
     * Application context from the constructor, used for strings, toasts and TipHistoryTable.
     */
    Context context;
    /**
     * The MainActivity passed in; the menu and memo dialogs are shown on it.
     */
    Activity activity;

    TipHistoryListener listener;
    /**
     * Raw list of TipHistoryRow objects, replaced on each updateList.
     */
    private ArrayList items;
    /**
     * Cached size of items; getCount returns it, so the count changes only through updateList.
     */
    private int itemCount;
    private LayoutInflater inflater = null;
    private Handler mHandler = new Handler();

    public TipHistoryAdapter(Context con) {
        // Throws ClassCastException unless con is a MainActivity.
        activity = (MainActivity) con;
        context = con.getApplicationContext();
        // The inflater comes from the passed context rather than the application context, so
        // inflated rows take that context's theme.
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the list at construction, so getCount is valid before any explicit refresh.
        updateList();
    }

    public final void setListener(TipHistoryListener tipHistoryListener) {
        listener = tipHistoryListener;
    }

    public final void updateList() {
        Logger.i(logTag, "updateList");
        items = TipHistoryTable.getInstance(context).getList();
        itemCount = items.size();
        // TipMemoListener calls this after saving a memo. Without it, the list keeps showing the
        // cached rows.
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        TipHistoryViewHolder holder = convertView != null ? (TipHistoryViewHolder) convertView.getTag() : null;
        // A recycled view with no tag is treated like a new one and inflated afresh. Otherwise its
        // holder is reused and every field below is rebound.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new TipHistoryViewHolder();
            holder.itemTouchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        } else {
            holder = (TipHistoryViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Unchecked cast: items must hold TipHistoryRow objects in list order.
            TipHistoryRow tipHistoryRow = (TipHistoryRow) items.get(position);

            // text collects the copy and share summary line by line; a memo "Lunch" adds "[Lunch]"
            // and a newline first.
            String text = "";
            if (tipHistoryRow.memo != null && tipHistoryRow.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(tipHistoryRow.memo);
                text += "[" + tipHistoryRow.memo + "]\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }

            // Digit count applied to all six result amounts below.
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            context.getResources();
            String billAmountStr = context.getString(R.string.tip_bill_amount) + ": " + NumberUtils.formatNumberString(tipHistoryRow.billAmount);
            String tipPercentStr = context.getString(R.string.tip_tip_percent) + ": " + NumberUtils.formatFixed(NumberUtils.parseDouble(tipHistoryRow.tipPercent)) + "%";
            String numPeopleStr = context.getString(R.string.tip_num_people) + ": " + NumberUtils.formatFixed(NumberUtils.parseDouble(tipHistoryRow.numPeople));
            String salesTaxStr = context.getString(R.string.tip_sales_tax) + ": " + NumberUtils.formatNumberString(tipHistoryRow.salesTax);

            // Recycled views keep the children added on an earlier bind, so both layouts are
            // emptied before new items go in.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();

            // Rows without a date hide the date area and add no date line to text. Otherwise the
            // stored string is parsed by DateTime and shown in the default locale's long date
            // format.
            if (tipHistoryRow.date != null && tipHistoryRow.date.length() > 0) {
                DateTime dateTime = new DateTime(tipHistoryRow.date);
                String unifiedDate = DateFormat.getDateInstance(DateFormat.LONG).format(dateTime.getCalendar().getTime());
                holder.dateTextView.setText(unifiedDate);
                text += unifiedDate + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            addInputItem(holder.inputsLayout, billAmountStr);
            addInputItem(holder.inputsLayout, tipPercentStr);
            addInputItem(holder.inputsLayout, numPeopleStr);

            double billAmount = NumberUtils.parseDouble(tipHistoryRow.billAmount);
            // Stored as a percent, so 15 becomes 0.15.
            double tipPercent = NumberUtils.parseDouble(tipHistoryRow.tipPercent) / 100.0f;
            double numPeople = NumberUtils.parseDouble(tipHistoryRow.numPeople);
            double salesTax = NumberUtils.parseDouble(tipHistoryRow.salesTax);

            text = text + billAmountStr + ", " + tipPercentStr + ", " + numPeopleStr;
            // Sales tax is listed only when it is nonzero, both on screen and in text.
            if (salesTax != 0) {
                addInputItem(holder.inputsLayout, salesTaxStr);
                text = text + ", " + salesTaxStr;
            }

            // The tip is figured on the bill minus tax only when the tax is positive. Example:
            // bill 110, tax 10, 15% and 2 people give a base of 100, a tip of 15 and 125 to pay,
            // since the tip is added to the full bill. Per person that is 55 of bill and 7.50 of
            // tip, 62.50 in total.
            double billTipBase = (salesTax > 0 ? (billAmount - salesTax) : billAmount);
            double tipAmount = billTipBase * tipPercent;
            double billToPay = billAmount + tipAmount;
            // Plain double division, so a people count of 0 yields Infinity or NaN rather than an
            // exception.
            double billPerPerson = billAmount / numPeople;
            double tipPerPerson = tipAmount / numPeople;
            double totalPerPerson = billPerPerson + tipPerPerson;

            String resultText = "";

            {
                // Each of the six blocks adds one title and value row to the result layout, and
                // the same pair as a line of resultText, in this fixed order.
                String titleStr = context.getString(R.string.tip_tip_basis);
                String valueStr = NumberUtils.formatCurrencyWithDigits(billTipBase, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            {
                String titleStr = context.getString(R.string.tip_tip_amount);
                String valueStr = NumberUtils.formatCurrencyWithDigits(tipAmount, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            {
                String titleStr = context.getString(R.string.tip_total_to_pay);
                String valueStr = NumberUtils.formatCurrencyWithDigits(billToPay, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            {
                String titleStr = context.getString(R.string.tip_bill_per_person);
                String valueStr = NumberUtils.formatCurrencyWithDigits(billPerPerson, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            {
                String titleStr = context.getString(R.string.tip_tip_per_person);
                String valueStr = NumberUtils.formatCurrencyWithDigits(tipPerPerson, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            {
                String titleStr = context.getString(R.string.tip_total_per_person);
                String valueStr = NumberUtils.formatCurrencyWithDigits(totalPerPerson, currencyDigits);
                addResultItem(holder.resultLayout, titleStr, valueStr);
                resultText += titleStr + ": " + valueStr + "\n";
            }

            // A blank line separates the inputs from the results in the shared text.
            text += "\n\n" + resultText;


            // New listeners are made on every bind, so a recycled view acts on the row it now
            // shows; all six open the same menu.
            holder.itemTouchView.setOnClickListener(new TipRowClickListener(this, tipHistoryRow, text));
            holder.itemTouchView.setOnLongClickListener(new TipRowLongClickListener(this, tipHistoryRow, text));
            holder.inputsLayout.setOnClickListener(new TipInputsClickListener(this, tipHistoryRow, text));
            holder.inputsLayout.setOnLongClickListener(new TipInputsLongClickListener(this, tipHistoryRow, text));
            holder.resultLayout.setOnClickListener(new TipResultClickListener(this, tipHistoryRow, text));
            holder.resultLayout.setOnLongClickListener(new TipResultLongClickListener(this, tipHistoryRow, text));
        }

        return convertView;
    }

    private void addInputItem(FlowLayout layout, String text) {
        // Inflated with a null parent, so the layout attributes on the item's root are not applied
        // and addView gives it default parameters.
        View v = inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) v.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(v);
    }

    private void addResultItem(LinearLayout layout, String title, String value) {
        // Fills the title and value text views of one result item and appends it to the result
        // layout.
        View v = inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView textView = (TextView) v.findViewById(R.id.title_textview);
        textView.setText(title);
        textView = (TextView) v.findViewById(R.id.value_textview);
        textView.setText(value);
        layout.addView(v);
    }
}
