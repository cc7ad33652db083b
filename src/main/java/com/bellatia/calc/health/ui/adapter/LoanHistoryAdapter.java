/*
 * Builds the scrolling list of saved loan calculations: reload pulls every row from
 * LoanHistoryTable, and getView turns one row into optional memo and date lines, input chips in a
 * FlowLayout and four result lines. While binding, getView also assembles one plain-text summary
 * of the row and hands it, with the row, to six click and long-click listeners on the touch area,
 * the input chips and the result block. Those listeners open the menu run by
 * LoanHistoryMenuListener, which reaches back into this adapter's context, activity and listener
 * fields; its memo edit calls reload so the list is rebound.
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
import com.bellatia.calc.health.db.LoanHistoryTable;
import com.bellatia.calc.health.db.LoanHistoryTable.LoanHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;

import java.text.DateFormat;
import java.util.ArrayList;

public final class LoanHistoryAdapter extends BaseAdapter {
    private final String tag = "LoanHistoryAdapter";
    /**
     * Replaced as a whole by reload; getView casts each element to LoanHistoryRow, so it must hold
     * only those.
     */
    private ArrayList items;
    private LayoutInflater inflater = null;
    /**
     * Size snapshot taken by reload; getCount reports this value rather than items.size().
     */
    private int itemCount;
    private Handler handler = new Handler();
    /**
     * Package-visible, like context and activity, so the listener classes in this package can
     * reach it; while null, the menu's send and delete choices do nothing.
     */
    LoanHistoryActionListener listener;
    Context context;
    Activity activity;
    
    public LoanHistoryAdapter(Context context) {
        // The cast requires a MainActivity, and any other Context throws ClassCastException here.
        // The activity is kept as the host for dialogs, while the application context is used for
        // resources and the table.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        this.reload();
    }
    
    public void setListener(LoanHistoryActionListener listener) {
        this.listener = listener;
    }
    
    public void reload() {
        Logger.i(tag, "updateList");

        // Swaps in a fresh list instead of merging, then notifyDataSetChanged makes the list
        // rebind every visible row from the new data.
        items = LoanHistoryTable.getInstance(this.context).getRows();
        itemCount = items.size();
        notifyDataSetChanged();
    }
    
    public int getCount() {
        return itemCount;
    }

    public Object getItem(int index) {
        return 0;
    }

    public long getItemId(int index) {
        // The position doubles as the id; it is not the database id, which the listeners read from
        // row.id.
        return index;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LoanHistoryViewHolder holder = null;

        // A recycled view is reused only when it carries a holder in its tag; otherwise a fresh
        // row layout is inflated and its holder stored in the tag for the next reuse.
        if (convertView != null)
            holder = (LoanHistoryViewHolder) convertView.getTag();

        final View retView;
        if (convertView != null && holder != null) {
            retView = convertView;
            holder = (LoanHistoryViewHolder) convertView.getTag();
        } else {
            convertView = retView = inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new LoanHistoryViewHolder();
            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);
            convertView.setTag(holder);
        }

        if (holder != null) {
            // position indexes items directly, since this list has no header row.
            final LoanHistoryRow row = (LoanHistoryRow) items.get(position);

            String inputDataString = "";

            // Memo and date sections are shown or hidden on every bind, because a recycled view
            // may still show the previous row's state.
            if (row.memo != null && row.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(row.memo);
                inputDataString += "[" + row.memo + "]" + "\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }
            
            // 상환방식, 원금, 기간, 이율
            final int currencyDigits = NumberUtils.currencyDecimalDigits();
            final String[] typeArray = context.getResources().getStringArray(R.array.loan_repay_type_array);
            // The string array is indexed by enum ordinal, so its entries must stay in the same
            // order as the repay type constants and be at least as many.
            String repayMethodString = typeArray[row.repayType.ordinal()];
            String loanString = context.getString(R.string.loan_principal) + ": " + NumberUtils.formatCurrencyString(row.principal, currencyDigits);
            String periodString = context.getString(R.string.loan_period) + ": " + row.period + " " + context.getString(R.string.months);
            String rateString = context.getString(R.string.annual_int_rate) + ": " + NumberUtils.formatFixed(NumberUtils.parseDouble(row.interestRate)) + "%";
            
            // Recycled views still hold the previous row's chips and result lines; without
            // clearing, each bind would append another full set.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();
            
            if (row.date != null && row.date.length() > 0) {
                // DateFormat.LONG gives a locale-dependent long date from the parsed date's
                // Calendar; the same string goes on screen and into the summary.
                DateTime dateTime = new DateTime(row.date);
                String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(dateTime.getCalendar().getTime());
                holder.dateTextView.setText(dateString);
                inputDataString += dateString + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            addInputItem(holder.inputsLayout, repayMethodString);
            addInputItem(holder.inputsLayout, loanString);
            addInputItem(holder.inputsLayout, periodString);
            addInputItem(holder.inputsLayout, rateString);
            inputDataString += (repayMethodString + ", " + loanString + ", " + periodString + ", " + rateString);
            
            // The interest-only chip appears only when the stored period parses to a non-zero
            // number, so a period of 0 adds neither a chip nor a summary part.
            if (NumberUtils.parseDouble(row.interestOnlyPeriod) != 0.0) {
                String gracePeriodString = context.getString(R.string.loan_interest_only_period) + ": " + row.interestOnlyPeriod + " " + context.getString(R.string.months);
                addInputItem(holder.inputsLayout, gracePeriodString);
                inputDataString += (", " + gracePeriodString);
            }
            
            double monthlyPay = NumberUtils.parseDouble(row.monthlyPayment);
            double totalPay = NumberUtils.parseDouble(row.totalPayment);
            double monthlyInterest = NumberUtils.parseDouble(row.monthlyInterest);
            double totalInterest = NumberUtils.parseDouble(row.totalInterest);
            // Each amount is formatted twice, once for the result row and once for the detail
            // text. Both use the same currencyDigits so they match.
            addResultItem(holder.resultLayout, R.string.loan_monthly_payment, NumberUtils.formatCurrencyWithDigits(monthlyPay, currencyDigits));
            String monthlyPayString = context.getString(R.string.loan_monthly_payment) + ": " + NumberUtils.formatCurrencyWithDigits(monthlyPay, currencyDigits) + "\n";
            addResultItem(holder.resultLayout, R.string.loan_total_payment, NumberUtils.formatCurrencyWithDigits(totalPay, currencyDigits));
            String totalPayString = context.getString(R.string.loan_total_payment) + ": " + NumberUtils.formatCurrencyWithDigits(totalPay, currencyDigits) + "\n";
            addResultItem(holder.resultLayout, R.string.loan_monthly_interest, NumberUtils.formatCurrencyWithDigits(monthlyInterest, currencyDigits));
            String monthlyInterestString = context.getString(R.string.loan_monthly_interest) + ": " + NumberUtils.formatCurrencyWithDigits(monthlyInterest, currencyDigits) + "\n";
            addResultItem(holder.resultLayout, R.string.loan_total_interest, NumberUtils.formatCurrencyWithDigits(totalInterest, currencyDigits));
            String totalInterestString = context.getString(R.string.loan_total_interest) + ": " + NumberUtils.formatCurrencyWithDigits(totalInterest, currencyDigits) + "\n";
            
            // For a row with memo and date, the summary reads: a "[memo]" line, a date line, one
            // comma-joined inputs line, a blank line, then four "title: amount" lines each ending
            // in a newline. Without memo or date those first lines are simply absent.
            StringBuffer sb = new StringBuffer();
            sb.append(inputDataString);
            sb.append("\n\n");
            sb.append(monthlyPayString);
            sb.append(totalPayString);
            sb.append(monthlyInterestString);
            sb.append(totalInterestString);

            final String detailText = sb.toString();
            // Each listener keeps the row and summary as they were at this bind; they change only
            // when getView runs again for this view.
            holder.touchView.setOnClickListener(new LoanHistoryItemClickListener(this, row, detailText));
            holder.touchView.setOnLongClickListener(new LoanHistoryItemLongClickListener(this, row, detailText));

            holder.inputsLayout.setOnClickListener(new LoanHistoryInputClickListener(this, row, detailText));
            holder.inputsLayout.setOnLongClickListener(new LoanHistoryInputLongClickListener(this, row, detailText));
            holder.resultLayout.setOnClickListener(new LoanHistoryResultClickListener(this, row, detailText));
            holder.resultLayout.setOnLongClickListener(new LoanHistoryResultLongClickListener(this, row, detailText));
        }

        return retView;
    }

    /**
     * Each call inflates and appends a new chip, which is why getView clears the layouts first.
     */
    private void addInputItem(final FlowLayout table, final String valueString) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        final TextView textView = (TextView) vg.findViewById(R.id.text_textview);
        textView.setText(valueString);
        table.addView(vg);
    }

    private void addResultItem(final LinearLayout table, final int titleID, final String valueString) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        final TextView titleTextView = (TextView) vg.findViewById(R.id.title_textview);
        titleTextView.setText(titleID);
        final TextView valueTextView = (TextView) vg.findViewById(R.id.value_textview);
        valueTextView.setText(valueString);
        table.addView(vg);
    }

}
