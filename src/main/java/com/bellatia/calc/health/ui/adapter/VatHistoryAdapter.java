/*
 * Lists saved VAT calculations: loadRows reads every row from VatHistoryTable, and getView turns
 * each into an optional memo line, an optional long-form date and a run of labeled chips for rate,
 * gross, net and VAT amount. While binding it also builds a plain-text summary of the row, which
 * the click listeners pass to showRowMenu and which backs the copy and share actions. Deleting a
 * row, deleting all rows and sending a row to the calculator are forwarded to the
 * VatHistoryCallback, so they do nothing until setListener has been called; the memo dialog goes
 * through VatHistoryRenameListener.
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
import android.widget.Toast;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.db.VatHistoryTable;
import com.bellatia.calc.health.db.VatHistoryTable.VatHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.dday.FractionRounding;
import com.bellatia.calc.health.ui.dday.UnitType;
import com.bellatia.libjee.ui.DialogUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.DeviceUtils;
import com.bellatia.libjee.utils.SystemUtils;

import java.text.DateFormat;
import java.util.ArrayList;

public final class VatHistoryAdapter extends BaseAdapter {
    private final String logTag = "VatHistoryAdapter";

    /**
     * Rows as returned by VatHistoryTable.getList; replaced as a whole on each loadRows, and each
     * element is cast to VatHistoryRow when bound.
     */
    private ArrayList rows;
    /**
     * Cached row count, refreshed only by loadRows, so after rows change the list keeps the old
     * count until loadRows runs again.
     */
    private int itemCount;
    Activity activity;
    Context context;
    VatHistoryCallback listener;

    private LayoutInflater inflater = null;
    @SuppressWarnings("unused")
    private Handler handler = new Handler();

    public VatHistoryAdapter(Context pContext) {
        // The context must be a MainActivity or this cast throws ClassCastException; dialogs use
        // the activity, while strings, resources and toasts use the application context.
        activity = (MainActivity) pContext;
        context = pContext.getApplicationContext();
        inflater = (LayoutInflater) pContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are read in the constructor, so the list has its data before the first bind.
        loadRows();
    }

    public final void setListener(VatHistoryCallback l) {
        listener = l;
    }

    /**
     * Deletion is only requested from the callback; this adapter neither changes rows nor reloads
     * them itself.
     */
    void deleteAll() {
        if (listener != null) {
            listener.onDeleteAll();
        }
    }

    void delete(int id) {
        if (listener != null) {
            listener.onDelete(id);
        }
    }

    /**
     * Opens a text-input dialog seeded with the current memo; the entered text is handled by a
     * VatHistoryRenameListener bound to this row.
     */
    void popupSetMemo(VatHistoryRow row) {
        Logger.i(logTag, "popupSetMemo");
        DialogUtils.showTextInputDialog(activity, context.getString(R.string.menu_set_memo), row.memo, null, 50,
                context.getString(android.R.string.ok), context.getString(android.R.string.cancel),
                new VatHistoryRenameListener(this, row));
    }

    void copyToClipboard(String text) {
        DeviceUtils.copyToClipboard(text);
        Toast.makeText(context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    void sendToCalc(VatHistoryRow row) {
        Logger.i(logTag, "sendToCalc");
        if (listener != null) {
            listener.onSendToCalc(row.id);
        }
    }

    void send(String text) {
        DialogUtils.shareText(activity, context.getString(R.string.menu_send), text);
    }

    /**
     * The row menu that every part of a row opens: six entries, in the order
     * VatHistoryRowActionListener handles them.
     */
    void showRowMenu(VatHistoryRow row, String text) {
        CharSequence[] items = { context.getString(R.string.menu_set_memo),
                context.getString(R.string.menu_send_to_calc),
                context.getString(R.string.menu_copy_to_clipboard),
                context.getString(R.string.menu_send),
                context.getString(R.string.menu_delete_selected),
                context.getString(R.string.menu_delete_all_calc_history), };

        DialogUtils.showListDialog(activity, context.getString(R.string.calculation_record),
                items, new VatHistoryRowActionListener(this, row, text));
    }

    public final void loadRows() {
        Logger.i(logTag, "updateList");

        rows = VatHistoryTable.getInstance(context).getList();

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
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        VatHistoryViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (VatHistoryViewHolder) convertView.getTag();
        }

        View view = null;
        // A recycled view is reused only when it carries a VatHistoryViewHolder tag; otherwise a
        // row is inflated and its views are looked up once.
        if (convertView == null || viewHolder == null) {
            viewHolder = new VatHistoryViewHolder();
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);
            viewHolder.touchView = viewGroup.findViewById(R.id.item_touch_view);
            viewHolder.inputsLayout = (FlowLayout) viewGroup.findViewById(R.id.inputs_layout);
            viewHolder.resultLayout = (LinearLayout) viewGroup.findViewById(R.id.result_layout);
            viewHolder.memoLayout = (LinearLayout) viewGroup.findViewById(R.id.memo_layout);
            viewHolder.memoTextView = (TextView) viewGroup.findViewById(R.id.memo_textview);
            viewHolder.dateLayout = (LinearLayout) viewGroup.findViewById(R.id.date_layout);
            viewHolder.dateTextView = (TextView) viewGroup.findViewById(R.id.date_textview);
            viewGroup.setTag(viewHolder);

            view = viewGroup;
        } else {
            viewHolder = (VatHistoryViewHolder) convertView.getTag();
            view = convertView;
        }

        if (viewHolder != null) {
            final VatHistoryRow row = (VatHistoryRow) rows.get(position);

            // Summary text built alongside the views: "[memo]" and the date each on their own line
            // when present, then the chip texts joined by commas.
            String text = "";
            if (row.memo != null && row.memo.length() > 0) {
                viewHolder.memoLayout.setVisibility(View.VISIBLE);
                viewHolder.memoTextView.setText(row.memo);
                text = "[" + row.memo + "]\n";
            } else {
                viewHolder.memoLayout.setVisibility(View.GONE);
            }

            NumberUtils.currencyDecimalDigits();
            Resources res = context.getResources();

            String rateStr = context.getString(R.string.vat_rate) + ": ";
            rateStr += NumberUtils.formatFixed(NumberUtils.parseDouble(row.vatRate)) + "%";

            String grossLabel = context.getString(R.string.vat_gross_amount) + ": ";
            String netLabel = context.getString(R.string.vat_net_amount) + ": ";
            String vatLabel = context.getString(R.string.vat_vat_amount) + ": ";

            // A recycled row still holds the previous row's chips, so both containers are emptied
            // before new chips are added.
            viewHolder.inputsLayout.removeAllViews();
            viewHolder.resultLayout.removeAllViews();

            if (row.date != null && row.date.length() > 0) {
                // The date is shown in the default locale's long date style.
                DateFormat formatter1 = DateFormat.getDateInstance(DateFormat.LONG);
                DateTime dateTime = new DateTime(row.date);
                String dateString = formatter1.format(dateTime.getCalendar().getTime());
                viewHolder.dateTextView.setText(dateString);
                text += dateString + "\n";

                viewHolder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dateLayout.setVisibility(View.GONE);
            }

            addInputItem(viewHolder.inputsLayout, rateStr);

            String grossStr;
            String netStr;
            String vatAmountStr;
            // When SystemUtils.isKorean() is true, amounts are rounded to whole units and VAT may
            // be rounded again to tens; the net amount is then recomputed as gross minus VAT
            // instead of read from the row.
            if (SystemUtils.isKorean()) {
                long gross = Math.round(NumberUtils.parseDouble(row.grossAmount));
                long vat = Math.round(NumberUtils.parseDouble(row.vatAmount));

                // round the VAT to tens when that unit is selected
                if (row.unitType == UnitType.UNIT_B) {
                    // For example, VAT 1,234 becomes 1,230 under FLOOR; any other rounding type
                    // rounds half up, so 1,234 gives 1,230 and 1,235 gives 1,240.
                    if (row.roundType == FractionRounding.FLOOR) {
                        vat -= vat % 10;
                    } else {
                        vat = ((vat + 5) / 10) * 10;
                    }
                }
                // With gross 11,000 and VAT 1,000, net is 10,000, so the three shown amounts stay
                // consistent after rounding.
                long net = gross - vat;

                grossStr = grossLabel + NumberUtils.formatCurrency(gross);
                netStr = netLabel + NumberUtils.formatCurrency(net);
                vatAmountStr = vatLabel + NumberUtils.formatCurrency(vat);
            } else {
                // Otherwise the stored strings are only reformatted, with no rounding and no
                // recomputation.
                grossStr = grossLabel + NumberUtils.formatNumberString(row.grossAmount);
                netStr = netLabel + NumberUtils.formatNumberString(row.netAmount);
                vatAmountStr = vatLabel + NumberUtils.formatNumberString(row.vatAmount);
            }
            addInputItem(viewHolder.inputsLayout, grossStr);
            addInputItem(viewHolder.inputsLayout, netStr);
            addInputItem(viewHolder.inputsLayout, vatAmountStr);

            text += rateStr + ", " + grossStr + ", " + netStr + ", " + vatAmountStr;

            // The unit and rounding chips appear only in this branch, after the amount chips.
            if (SystemUtils.isKorean()) {
                String unitStr = context.getString(R.string.vat_unit) + ": ";
                String[] units = res.getStringArray(R.array.vat_unit_array);
                // Both arrays are indexed by enum ordinal, so their order must follow UnitType
                // and FractionRounding, and neither field may be null here.
                unitStr += units[row.unitType.ordinal()];

                String roundStr = context.getString(R.string.vat_round) + ": ";
                String[] rounds = res.getStringArray(R.array.vat_round_array);
                roundStr += rounds[row.roundType.ordinal()];

                addInputItem(viewHolder.inputsLayout, unitStr);
                addInputItem(viewHolder.inputsLayout, roundStr);
                text += ", " + unitStr + ", " + roundStr;
            }

            // The listeners are made again on each bind so they hold this position's row and text.
            // touchView and inputsLayout open the same six-entry menu.
            viewHolder.touchView.setOnClickListener(new VatHistoryClickListener(this, row, text));
            viewHolder.touchView.setOnLongClickListener(new VatHistoryLongClickListener(this, row, text));
            viewHolder.inputsLayout.setOnClickListener(new VatHistoryInputsClickListener(this, row, text));
            viewHolder.inputsLayout.setOnLongClickListener(new VatHistoryInputsLongClickListener(this, row, text));
            viewHolder.resultLayout.setOnClickListener(new VatHistoryResultClickListener(this, row, text));
            viewHolder.resultLayout.setOnLongClickListener(new VatHistoryResultLongClickListener(this, row, text));
        }

        return view;
    }

    /**
     * Each call inflates a new chip and appends it, so chips appear in call order.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(viewGroup);
    }

}
