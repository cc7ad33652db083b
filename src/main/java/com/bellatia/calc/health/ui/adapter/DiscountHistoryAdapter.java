/*
 * Fills a list view with saved discount calculations from DiscountHistoryTable. Each getView call
 * rebuilds the row from scratch: optional memo and date lines, a flow of input chips, and a result
 * block whose contents depend on the row's calcType. While building, it gathers a plain-text copy
 * of the same values. That text goes, with the row, to click and long-click listeners on the row,
 * input and result areas. The row and result listeners open a menu handled by
 * DiscountMenuChoiceListener, which reaches the DiscountHistoryListener set through setListener
 * for send-to-calc and delete actions.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.DiscountHistoryTable;
import com.bellatia.calc.health.db.DiscountHistoryTable.DiscountHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.dday.DiscountMode;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;

import java.util.ArrayList;

public final class DiscountHistoryAdapter extends BaseAdapter {
    private final String logTag = "DiscountHistoryAdapter";
    Context context;
    /**
     * Raw list of DiscountHistoryRow objects, replaced whole by updateList and cast back per row
     * in getView.
     */
    private ArrayList items;
    /**
     * Size of items at the last updateList; getCount returns it, so it matches items only because
     * both are set there.
     */
    private int count;

    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    Activity activity;
    DiscountHistoryListener listener;

    public DiscountHistoryAdapter(Context context) {
        // The context must be a MainActivity, or the cast throws; the activity hosts the dialogs,
        // while the application context serves strings and the database.
        activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        updateList();
    }

    public final void setListener(DiscountHistoryListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        Logger.i(logTag, "updateList");

        // Reloads every stored row, then notifyDataSetChanged makes the list call getView again
        // for the visible positions.
        items = DiscountHistoryTable.getInstance(context).getList();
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
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        DiscountViewHolder holder = null;

        if (convertView != null)
            holder = (DiscountViewHolder) convertView.getTag();

        // A recycled view whose tag is not a DiscountViewHolder is replaced by a newly inflated
        // one.
        if (v == null || holder == null) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            holder = new DiscountViewHolder();
            holder.rootView = layout.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) layout.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) layout.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) layout.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) layout.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) layout.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) layout.findViewById(R.id.date_textview);
            layout.setTag(holder);
            v = layout;
        }

        if (holder != null) {
            final DiscountHistoryTable.DiscountHistoryRow currRow = (DiscountHistoryTable.DiscountHistoryRow) items.get(position);

            // Collects, in display order, a plain-text form of what the row shows: "[memo]", the
            // date, type and principal, the inputs, then a blank line and the results; the menu
            // copies or shares this text.
            String shareTextStr = "";
            if (currRow.memo != null && currRow.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(currRow.memo);
                shareTextStr += "[" + currRow.memo + "]\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }

            // One digit count from NumberUtils.currencyDecimalDigits is used for every currency
            // value in this row.
            int currencyDigits = NumberUtils.currencyDecimalDigits();
            // The label is picked by calcType's ordinal, so the order of discount_calc_type_array
            // must follow the order of the DiscountMode constants.
            String discountTypesStr = context.getResources().getStringArray(R.array.discount_calc_type_array)[currRow.calcType.ordinal()];
            String principalStr = context.getString(R.string.discount_principal) + ": " + NumberUtils.formatCurrencyString(currRow.principal, currencyDigits);
            String taxRateStr = context.getString(R.string.discount_tax_rate) + ": " + NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(currRow.taxRate), 2) + "%";
            String rateStr;
            // A unit of "p" marks a percentage, shown with two decimals and "%"; any other unit is
            // shown as a currency amount. discountUnit must be non-null, since equals is called on
            // it.
            if (currRow.discountUnit.equals("p")) {
                rateStr = context.getString(R.string.discount_rate) + ": " + NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(currRow.discountRate), 2) + "%";
            } else {
                rateStr = context.getString(R.string.discount_rate) + ": " + NumberUtils.formatCurrencyString(currRow.discountRate, currencyDigits);
            }
            String extraRateStr;
            if (currRow.discountExtraUnit.equals("p")) {
                extraRateStr = context.getString(R.string.discount_extra_rate) + ": " + NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(currRow.discountExtraRate), 2) + "%";
            } else {
                extraRateStr = context.getString(R.string.discount_extra_rate) + ": " + NumberUtils.formatCurrencyString(currRow.discountExtraRate, currencyDigits);
            }
            String minusAmountStr = context.getString(R.string.discount_minus_amount) + ": " + NumberUtils.formatCurrencyString(currRow.minusAmount, currencyDigits);
            String finalAmountStr = context.getString(R.string.discount_final_amount) + ": " + NumberUtils.formatCurrencyString(currRow.finalAmount, currencyDigits);

            // A recycled view still holds the chips and result items of its previous row, so both
            // containers are emptied before new items are added.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();

            // The stored date string is parsed by DateTime and shown in the locale's long date
            // format; a null or empty date hides the date line and leaves it out of the shared
            // text.
            if (currRow.date != null && currRow.date.length() > 0) {
                java.text.DateFormat df = java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG);
                DateTime dt = new DateTime(currRow.date);
                String dateText = df.format(dt.getCalendar().getTime());
                holder.dateTextView.setText(dateText);
                shareTextStr += dateText + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            // Type and principal chips always come first, whatever the calcType.
            addInputItem(holder.inputsLayout, discountTypesStr);
            addInputItem(holder.inputsLayout, principalStr);

            shareTextStr += discountTypesStr + ", " + principalStr;

            double principalDouble = NumberUtils.parseDouble(currRow.principal);
            double taxRateDouble = NumberUtils.parseDouble(currRow.taxRate);
            double rateDouble = NumberUtils.parseDouble(currRow.discountRate);
            double extraRateDouble = NumberUtils.parseDouble(currRow.discountExtraRate);
            double minusAmountDouble = NumberUtils.parseDouble(currRow.minusAmount);
            double extraMinusAmountDouble = NumberUtils.parseDouble(currRow.extraMinusAmount);

            // For DISCOUNT_AMOUNT the inputs are the tax rate (only when non-zero), the discount
            // and the extra discount; any other calcType shows the minus amount and the final
            // amount instead.
            if (currRow.calcType == DiscountMode.DISCOUNT_AMOUNT) {
                if (taxRateDouble != 0.0f) {
                    addInputItem(holder.inputsLayout, taxRateStr);
                    shareTextStr += ", " + taxRateStr;
                }
                addInputItem(holder.inputsLayout, rateStr);
                addInputItem(holder.inputsLayout, extraRateStr);
                shareTextStr += ", " + rateStr + ", " + extraRateStr;
            } else {
                addInputItem(holder.inputsLayout, minusAmountStr);
                addInputItem(holder.inputsLayout, finalAmountStr);
                shareTextStr += ", " + minusAmountStr + ", " + finalAmountStr;
            }

            if (currRow.calcType == DiscountMode.DISCOUNT_AMOUNT) {
                // Principal with tax added: principal 100 and tax rate 10 give 100 × (1 + 10/100)
                // = 110; with a tax rate of 0 it equals the principal.
                double newPrincipalDouble = principalDouble * (1 + (taxRateDouble / 100));
                String resultText;
                // With a tax, the title adds the included rate in small grey text on screen and in
                // plain parentheses in the shared text; without one, the plain principal label is
                // used.
                if (taxRateDouble != 0.0f) {
                    String title = context.getString(R.string.discount_principal_with_tax)
                            + " (" + context.getString(R.string.discount_incl_n_tax, currRow.taxRate) + ")";
                    String richText = context.getString(R.string.discount_principal_with_tax)
                            + " <font color=#bbbbbb><small>(" + context.getString(R.string.discount_incl_n_tax, currRow.taxRate) + ")</small></font>";
                    addResultItem(holder.resultLayout, Html.fromHtml(richText), NumberUtils.formatCurrencyWithDigits(newPrincipalDouble, currencyDigits));
                    resultText = title + ": " + NumberUtils.formatCurrencyWithDigits(newPrincipalDouble, currencyDigits) + "\n";
                } else {
                    String title = context.getString(R.string.discount_principal);
                    addResultItem(holder.resultLayout, R.string.discount_principal, NumberUtils.formatCurrencyWithDigits(newPrincipalDouble, currencyDigits));
                    resultText = title + ": " + NumberUtils.formatCurrencyWithDigits(newPrincipalDouble, currencyDigits) + "\n";
                }

                String minusText;
                // For a percentage discount the title includes the stored rate; for a fixed amount
                // the generic label is used. Either way the value is the stored minusAmount, not
                // recomputed here.
                if (currRow.discountUnit.equals("p")) {
                    minusText = context.getString(R.string.discount_minus_n_amount, currRow.discountRate);
                } else {
                    minusText = context.getString(R.string.discount_minus_amount);
                }
                addResultItem(holder.resultLayout, minusText, NumberUtils.formatCurrencyString(currRow.minusAmount, currencyDigits));
                resultText += minusText + ": " + NumberUtils.formatCurrencyString(currRow.minusAmount, currencyDigits) + "\n";

                // The extra discount line appears only when the extra rate is non-zero and shows
                // the stored extraMinusAmount.
                if (extraRateDouble != 0.0f) {
                    String title;
                    if (currRow.discountExtraUnit.equals("p")) {
                        title = context.getString(R.string.discount_minus_n_amount, currRow.discountExtraRate);
                    } else {
                        title = context.getString(R.string.discount_minus_amount);
                    }
                    String plainTitle = title + " (" + context.getString(R.string.discount_extra_minus) + ")";
                    String titleRichText = title + " <font color=#bbbbbb><small>(" + context.getString(R.string.discount_extra_minus) + ")</small></font>";
                    addResultItem(holder.resultLayout, Html.fromHtml(titleRichText), NumberUtils.formatCurrencyString(currRow.extraMinusAmount, currencyDigits));
                    resultText += plainTitle + ": " + NumberUtils.formatCurrencyString(currRow.extraMinusAmount, currencyDigits) + "\n";
                }

                String title = context.getString(R.string.discount_final_amount);
                addResultItem(holder.resultLayout, title, NumberUtils.formatCurrencyString(currRow.finalAmount, currencyDigits));
                resultText += title + ": " + NumberUtils.formatCurrencyString(currRow.finalAmount, currencyDigits) + "\n";

                // total rate
                double totalRate = ((minusAmountDouble + extraMinusAmountDouble) / newPrincipalDouble) * 100;
                addResultItem(holder.resultLayout, R.string.discount_total_rate, NumberUtils.formatFixedWithDigits(totalRate, 2) + "%");
                title = context.getString(R.string.discount_total_rate);
                resultText += title + ": " + NumberUtils.formatFixedWithDigits(totalRate, 2) + "%\n";
                shareTextStr += "\n\n" + resultText;
            } else {
                // For other calcTypes the stored discountRate is multiplied by 100 for display, so
                // a stored 0.25 shows as 25 percent; this single big item is the whole result
                // area.
                double discountRateDouble = rateDouble * 100;
                String title = context.getString(R.string.discount_rate);
                ViewGroup bigResultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_big_result_item, null);
                ((TextView) bigResultItemLayout.findViewById(R.id.title_textview)).setText(title);
                ((TextView) bigResultItemLayout.findViewById(R.id.value_textview)).setText(NumberUtils.formatFixedWithDigits(discountRateDouble, 2) + "%");
                holder.resultLayout.addView(bigResultItemLayout);
                shareTextStr += "\n\n" + title + ": " + NumberUtils.formatFixedWithDigits(discountRateDouble, 2) + "%\n";
            }

            // Every listener gets the same row and shareTextStr, so each touched area acts on the
            // same record. New listener objects are made on each getView call and replace those
            // left from the view's previous row.
            holder.rootView.setOnClickListener(new DiscountRowClickListener(this, currRow, shareTextStr));
            holder.rootView.setOnLongClickListener(new DiscountRowLongClickListener(this, currRow, shareTextStr));
            holder.inputsLayout.setOnClickListener(new DiscountInputsClickListener(this, currRow, shareTextStr));
            holder.inputsLayout.setOnLongClickListener(new DiscountInputsLongClickListener(this, currRow, shareTextStr));
            holder.resultLayout.setOnClickListener(new DiscountResultClickListener(this, currRow, shareTextStr));
            holder.resultLayout.setOnLongClickListener(new DiscountResultLongClickListener(this, currRow, shareTextStr));
        }

        return v;
    }

    /**
     * Appends one chip: a newly inflated input item whose text view holds the given text, added at
     * the end of the FlowLayout.
     */
    private void addInputItem(FlowLayout inputsLayout, String text) {
        ViewGroup inputsItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) inputsItemLayout.findViewById(R.id.text_textview);
        textView.setText(text);
        inputsLayout.addView(inputsItemLayout);
    }

    /**
     * The three addResultItem overloads differ only in the title type: a string resource id, a
     * plain string, or styled text from Html.fromHtml. Each appends one title and value row at the
     * end of the result layout.
     */
    private void addResultItem(LinearLayout resultLayout, int titleId, String value) {
        ViewGroup resultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) resultItemLayout.findViewById(R.id.title_textview);
        titleTextView.setText(titleId);
        TextView valueTextView = (TextView) resultItemLayout.findViewById(R.id.value_textview);
        valueTextView.setText(value);
        resultLayout.addView(resultItemLayout);
    }

    private void addResultItem(LinearLayout resultLayout, String title, String value) {
        ViewGroup resultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) resultItemLayout.findViewById(R.id.title_textview);
        titleTextView.setText(title);
        TextView valueTextView = (TextView) resultItemLayout.findViewById(R.id.value_textview);
        valueTextView.setText(value);
        resultLayout.addView(resultItemLayout);
    }

    private void addResultItem(LinearLayout resultLayout, Spanned title, String value) {
        ViewGroup resultItemLayout = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView titleTextView = (TextView) resultItemLayout.findViewById(R.id.title_textview);
        titleTextView.setText(title);
        TextView valueTextView = (TextView) resultItemLayout.findViewById(R.id.value_textview);
        valueTextView.setText(value);
        resultLayout.addView(resultItemLayout);
    }

}
