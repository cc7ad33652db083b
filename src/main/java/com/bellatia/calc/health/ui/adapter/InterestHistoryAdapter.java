/*
 * Binds saved interest calculations to list rows. updateList reads every row from
 * InterestHistoryTable, caches the count that getCount reports, and notifies the list. getView
 * then inflates or reuses an item view and fills it from the row's stored strings: a flow of input
 * chips and a column of result lines. It also builds one plain-text summary of the same content.
 * That summary and the row go to six listeners on the item, its inputs and its results, and each
 * listener is given this adapter so that actions can reach the callback set through setCallback.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.InterestHistoryTable;
import com.bellatia.calc.health.db.InterestHistoryTable.InterestHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.dday.CalcType;
import com.bellatia.calc.health.ui.dday.SavingsType;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.SystemUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class InterestHistoryAdapter extends BaseAdapter {
    private final String tag = InterestHistoryAdapter.class.getSimpleName();

    Activity activity = null;
    Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Filled only by updateList; getView indexes straight into it by position.
     */
    private ArrayList rows = null;
    /**
     * Cached size of rows. It changes only in updateList, so after writing to the table, call
     * updateList before the list asks for the count or views again.
     */
    private int itemCount;
    private Handler handler = new Handler();

    /**
     * Package-visible and null until setCallback runs; listeners receive this adapter rather than
     * the callback itself.
     */
    InterestHistoryCallback callback;

    public InterestHistoryAdapter(Context context) {
        // The cast requires the passed context to be a MainActivity; any other Context fails here
        // with a ClassCastException.
        activity = (MainActivity) context;
        // Strings, resources and the history table are all reached through the application
        // context.
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are loaded at construction, so the list has data before any setCallback call.
        updateList();
    }

    public final void setCallback(InterestHistoryCallback callback) {
        this.callback = callback;
    }

    public final void updateList() {
        Logger.i(tag, "updateList");
        // Replaces the whole list on each call, with no per-row comparison against the previous
        // contents.
        rows = InterestHistoryTable.getInstance(context).getRows();
        itemCount = rows.size();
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
        // Ids are positions, so they shift when earlier rows are removed.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view without an InterestHistoryViewHolder tag is treated like a missing view and replaced by
        // a fresh inflate.
        InterestHistoryViewHolder holder = convertView == null ? null : (InterestHistoryViewHolder) convertView.getTag();

        if (convertView == null || holder == null) {
            // Inflated without a parent, then tagged with its holder so that later reuse can skip
            // the findViewById lookups.
            ViewGroup v = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new InterestHistoryViewHolder();
            holder.touchView = v.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) v.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) v.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) v.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) v.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) v.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) v.findViewById(R.id.date_textview);
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (InterestHistoryViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // Position must be within rows, which holds as long as itemCount still matches
            // rows.size().
            InterestHistoryRow row = (InterestHistoryRow) rows.get(position);
            // clipBoardText collects memo, date, inputs and results in that order; resultText
            // gathers the result lines and is appended after a blank line.
            String clipBoardText = "";
            String resultText = "";

            if (row.memo != null && row.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(row.memo);
                clipBoardText += "[" + row.memo + "]\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }

            Resources r = context.getResources();
            // Each display array is indexed by enum ordinal, so its entries must stay in the
            // enum's declaration order, or the wrong label shows or an
            // ArrayIndexOutOfBoundsException is thrown.
            String savingsType = r.getStringArray(R.array.savings_type_array)[row.savingsType.ordinal()];
            String interestType = r.getStringArray(R.array.interest_type_array)[row.interestType.ordinal()];
            String calcType;
            // Installment and regular savings label the same calc type ordinals from different
            // arrays.
            if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
                calcType = r.getStringArray(R.array.calc_type_installment_array)[row.calcType.ordinal()];
            } else {
                calcType = r.getStringArray(R.array.calc_type_regular_array)[row.calcType.ordinal()];
            }
            // The period is stored as text, re-parsed to a number before formatting, then followed
            // by the months label.
            String period = NumberUtils.formatFixed(NumberUtils.parseDouble(row.period)) + " " + context.getString(R.string.months);
            String rateRatio = context.getString(R.string.annual_int_rate) + ": " + NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.rate), 2) + "%";
            double taxRatio = NumberUtils.parseDouble(row.taxRate);
            String taxType;
            // Korean locale shows the named tax type instead of the rate
            if (SystemUtils.getLanguage().contains("ko")) {
                // The stored percent must equal one of 0, 1.4, 9.5 or 15.4 exactly. Any other rate
                // shows the label at index 0.
                int taxIndex = 0;
                // These are exact double equality checks, so the parsed value must match each
                // literal exactly to select its label.
                if (taxRatio == 0.0) {
                    taxIndex = 3;
                } else if (taxRatio == 1.4) {
                    taxIndex = 2;
                } else if (taxRatio == 9.5) {
                    taxIndex = 1;
                } else if (taxRatio == 15.4) {
                    taxIndex = 0;
                }
                taxType = r.getStringArray(R.array.tax_type_array)[taxIndex];
            } else {
                taxType = context.getString(R.string.tax_rate) + ": " + NumberUtils.formatFixedWithDigits(taxRatio, 2) + "%";
            }

            // A recycled view still holds the previous row's chips and result lines; clearing
            // first keeps them from stacking up.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();

            // A null or empty date hides the date row and leaves the date out of the summary.
            if (row.date != null && row.date.length() > 0) {
                // The stored date string goes through DateTime to a Calendar and is printed in the
                // device locale's long date style.
                String dateString = DateFormat.getDateInstance(DateFormat.LONG).format(new DateTime(row.date).getCalendar().getTime());
                holder.dateTextView.setText(dateString);
                clipBoardText += dateString + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            // Chip order here matches the comma-separated order in the summary below.
            addInputItem(holder.inputsLayout, savingsType);
            addInputItem(holder.inputsLayout, interestType);
            addInputItem(holder.inputsLayout, rateRatio);
            addInputItem(holder.inputsLayout, calcType);
            addInputItem(holder.inputsLayout, period);
            addInputItem(holder.inputsLayout, taxType);

            clipBoardText += savingsType + ", " + interestType + ", " + rateRatio + ", ";
            clipBoardText += calcType + ", " + period + ", " + taxType;
            // The ignore-first-month chip appears only for installment savings in DEPOSIT mode
            // with the flag set.
            if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS
                    && row.calcType == CalcType.DEPOSIT) {
                if (row.ignoreFirstMonth) {
                    clipBoardText += ", " + context.getString(R.string.ignore_first_month_deposit);
                    addInputItem(holder.inputsLayout, context.getString(R.string.ignore_first_month_deposit));
                }
            }

            // Every currency figure below uses this same digit count; the rate and APR always use
            // two digits.
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            double monthlyDeposit = NumberUtils.parseDouble(row.amount);
            double initialDeposit = NumberUtils.parseDouble(row.initialDeposit);
            // Only installment savings get deposit lines. In DEPOSIT mode the monthly figure is
            // the stored amount, with an initial deposit line added when that is above zero; for
            // any other calc type the monthly figure comes from expectedDeposit instead.
            if (row.savingsType == SavingsType.INSTALLMENT_SAVINGS) {
                if (row.calcType == CalcType.DEPOSIT) {
                    String depositInitial = "";
                    String depositMonthly;
                    // A zero or negative initial deposit is left out of both the view and the
                    // summary.
                    if (initialDeposit > 0) {
                        addResultItem(holder.resultLayout, R.string.initial_deposit, NumberUtils.formatCurrencyWithDigits(initialDeposit, currencyDigits));
                        depositInitial = context.getString(R.string.initial_deposit) + ": "
                                + NumberUtils.formatCurrencyWithDigits(initialDeposit, currencyDigits) + "\n";
                    }

                    addResultItem(holder.resultLayout, R.string.monthly_deposit, NumberUtils.formatCurrencyWithDigits(monthlyDeposit, currencyDigits));
                    depositMonthly = context.getString(R.string.monthly_deposit) + ": "
                            + NumberUtils.formatCurrencyWithDigits(monthlyDeposit, currencyDigits) + "\n";

                    resultText += depositInitial + depositMonthly;
                } else {
                    addResultItem(holder.resultLayout, R.string.monthly_deposit, NumberUtils.formatCurrencyWithDigits(NumberUtils.parseDouble(row.expectedDeposit), currencyDigits));
                    resultText += context.getString(R.string.monthly_deposit) + ": "
                            + NumberUtils.formatCurrencyWithDigits(NumberUtils.parseDouble(row.expectedDeposit), currencyDigits) + "\n";
                }
            }

            // The following five currency lines and the APR line are shown for every row, whatever
            // its savings or calc type.
            double totalPrincipal = NumberUtils.parseDouble(row.totalPrincipal);
            addResultItem(holder.resultLayout, R.string.total_principal, NumberUtils.formatCurrencyWithDigits(totalPrincipal, currencyDigits));
            resultText += context.getString(R.string.total_principal) + ": "
                    + NumberUtils.formatCurrencyWithDigits(totalPrincipal, currencyDigits) + "\n";

            double preTaxInterest = NumberUtils.parseDouble(row.preTaxInterest);
            addResultItem(holder.resultLayout, R.string.pre_tax_interest, NumberUtils.formatCurrencyWithDigits(preTaxInterest, currencyDigits));
            resultText += context.getString(R.string.pre_tax_interest) + ": "
                    + NumberUtils.formatCurrencyWithDigits(preTaxInterest, currencyDigits) + "\n";

            double taxes = NumberUtils.parseDouble(row.taxes);
            addResultItem(holder.resultLayout, R.string.taxes, NumberUtils.formatCurrencyWithDigits(taxes, currencyDigits));
            resultText += context.getString(R.string.taxes) + ": "
                    + NumberUtils.formatCurrencyWithDigits(taxes, currencyDigits) + "\n";

            double afterTaxInterest = NumberUtils.parseDouble(row.afterTaxInterest);
            addResultItem(holder.resultLayout, R.string.after_tax_interest, NumberUtils.formatCurrencyWithDigits(afterTaxInterest, currencyDigits));
            resultText += context.getString(R.string.after_tax_interest) + ": "
                    + NumberUtils.formatCurrencyWithDigits(afterTaxInterest, currencyDigits) + "\n";

            double totalSavings = NumberUtils.parseDouble(row.totalSavings);
            addResultItem(holder.resultLayout, R.string.total_savings, NumberUtils.formatCurrencyWithDigits(totalSavings, currencyDigits));
            resultText += context.getString(R.string.total_savings) + ": "
                    + NumberUtils.formatCurrencyWithDigits(totalSavings, currencyDigits) + "\n";

            double apr = NumberUtils.parseDouble(row.apr);
            addResultItem(holder.resultLayout, R.string.apr, NumberUtils.formatFixedWithDigits(apr, 2) + "%");
            // The APR is the last summary line and carries no trailing newline.
            resultText += context.getString(R.string.apr) + ": "
                    + NumberUtils.formatFixedWithDigits(apr, 2) + "%";

            // For a row with memo Car and a date, the summary reads [Car], the date line, the six
            // or seven comma-joined inputs, a blank line, then one label: value line per result.
            clipBoardText += "\n\n" + resultText;

            // Listeners are recreated on every bind, so a recycled view never acts on the previous
            // row; each one receives the row and the summary text.
            holder.touchView.setOnClickListener(new InterestHistoryItemClickListener(this, row, clipBoardText));
            holder.touchView.setOnLongClickListener(new InterestHistoryItemLongClickListener(this, row, clipBoardText));

            holder.inputsLayout.setOnClickListener(new InterestHistoryInputClickListener(this, row, clipBoardText));
            holder.inputsLayout.setOnLongClickListener(new InterestHistoryInputLongClickListener(this, row, clipBoardText));

            holder.resultLayout.setOnClickListener(new InterestHistoryResultClickListener(this, row, clipBoardText));
            holder.resultLayout.setOnLongClickListener(new InterestHistoryResultLongClickListener(this, row, clipBoardText));
        }

        return convertView;
    }

    /**
     * Adds one text chip to the flow layout, using a freshly inflated item layout per call.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup inputItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        ((TextView) inputItemLayout.findViewById(R.id.text_textview)).setText(text);
        layout.addView(inputItemLayout);
    }

    /**
     * Adds one title and value line; the title comes from a string resource id and the value
     * arrives already formatted.
     */
    private void addResultItem(LinearLayout layout, int viewTextResId, String valueText) {
        ViewGroup resultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) resultItemLayout.findViewById(R.id.title_textview)).setText(viewTextResId);
        ((TextView) resultItemLayout.findViewById(R.id.value_textview)).setText(valueText);
        layout.addView(resultItemLayout);
    }
}
