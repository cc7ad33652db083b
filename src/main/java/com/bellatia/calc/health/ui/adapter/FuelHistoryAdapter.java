/*
 * Shows the saved fuel-calculation history as list cards. updateList pulls every row from
 * FuelHistoryTable into a cached list and count. getView turns one row into input chips, an
 * optional memo and date, and result lines that it recomputes from the stored inputs. While
 * building each card it also assembles a plain-text summary, which is handed, with the row, to the
 * click and long-click listeners attached to the card. FuelMemoSetter writes edits through this
 * adapter's context and then calls updateList, so the cards follow the table after a memo change.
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
import com.bellatia.calc.health.db.FuelHistoryTable;
import com.bellatia.calc.health.db.FuelHistoryTable.FuelHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.dday.FuelFragment;
import com.bellatia.calc.health.ui.dday.FuelMode;
import com.bellatia.calc.health.ui.dday.FuelUnit;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;

import java.text.DateFormat;
import java.util.ArrayList;

public final class FuelHistoryAdapter extends BaseAdapter {

    private final String logTag = "FuelHistoryAdapter";

    /**
     * Application context taken from the constructor argument. It is used for resources and
     * FuelHistoryTable access, and FuelMemoSetter reads it directly from within this package.
     */
    Context context;
    Activity activity;
    FuelHistoryListener listener;

    /**
     * Raw list returned by FuelHistoryTable.getRows(). getView casts each element to
     * FuelHistoryRow, and count caches its size as of the last updateList.
     */
    private ArrayList rows;
    private int count;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    public FuelHistoryAdapter(Context context) {
        super();
        // The constructor argument is cast, so passing any context that is not a MainActivity
        // throws ClassCastException.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rows are loaded during construction, so getCount is valid before any explicit refresh.
        updateList();
    }

    public final void setListener(FuelHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Re-reads the whole table rather than patching the cached list, then notifies so that the
     * list view rebinds every visible card against the new data.
     */
    public final void updateList() {
        Logger.i(logTag, "updateList");
        rows = FuelHistoryTable.getInstance(context).getRows();
        count = rows.size();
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

    /**
     * Reuses convertView only when its tag holds a holder; otherwise it inflates a fresh card and
     * stores the new holder as its tag. Each bind then rewrites every part of the holder, because
     * a recycled card still carries the previous row's text, chips and visibility.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FuelViewHolder holder = null;

        if (convertView != null) {
            holder = (FuelViewHolder) convertView.getTag();
        }
        if (convertView == null || holder == null) {
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new FuelViewHolder();
            holder.rootView = root.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) root.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) root.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) root.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) root.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) root.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) root.findViewById(R.id.date_textview);

            root.setTag(holder);
            view = root;
        } else {
            view = convertView;
        }

        if (holder != null) {
            // The position indexes rows directly, and it stays in range because updateList sets
            // rows and count together.
            FuelHistoryRow row = (FuelHistoryRow) rows.get(position);

            // Collects the same content as the card, in this order: the memo in brackets, the
            // date, the mode and inputs on one line, then a blank line and the results. For
            // example, a memo "Trip" starts the text with "[Trip]" and a newline; an empty or null
            // memo adds nothing and hides the memo row.
            String text = "";
            if (row.memo != null && row.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(row.memo);
                text += "[" + row.memo + "]\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }

            // Number of decimal places used for the cost line.
            final int currencyDigits = NumberUtils.currencyDecimalDigits();
            String unitStr;

            // The mode label indexes the string array by the enum ordinal, so the array entries
            // must follow FuelMode's declaration order.
            String[] itemStrArr = context.getResources().getStringArray(R.array.fuel_calc_type_array);
            final String modeStr = context.getResources().getString(R.string.calc_type) + ": "
                    + itemStrArr[row.calcType.ordinal()];

            // Unit suffixes are derived from row.fuelUnit, the unit saved with this entry.
            final String distanceUnit = FuelFragment.getDistanceUnit(row.fuelUnit);
            final String volumeUnit = FuelFragment.getVolumeUnit(row.fuelUnit);
            final String economyUnit = FuelFragment.getEconomyUnit(row.fuelUnit);

            // Clearing both containers is needed on reuse; without it, a recycled card would show
            // the previous row's chips and results followed by this row's.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();

            // A stored date string is parsed with DateTime and shown in the locale's long date
            // format. A null or empty date hides the date row and leaves the date out of the
            // summary.
            if (row.date != null && row.date.length() > 0) {
                DateTime dt = new DateTime(row.date);
                String dateStr = DateFormat.getDateInstance(DateFormat.LONG).format(dt.getCalendar().getTime());
                holder.dateTextView.setText(dateStr);
                text += dateStr + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            addInputItem(holder.inputsLayout, modeStr);

            text += modeStr;
            // Each mode lists only the inputs it uses: economy from amount and distance; fuel used
            // from distance, economy and price; otherwise distance from amount and economy.
            if (row.calcType == FuelMode.FUEL_ECONOMY) {
                String amountStr = context.getString(R.string.fuel_amount) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.amount)) + volumeUnit;
                String distanceStr = context.getString(R.string.fuel_distance) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.distance)) + distanceUnit;

                addInputItem(holder.inputsLayout, amountStr);
                addInputItem(holder.inputsLayout, distanceStr);

                text += ", " + amountStr;
                text += ", " + distanceStr;

            } else if (row.calcType == FuelMode.FUEL_USED) {
                String distanceStr = context.getString(R.string.fuel_distance) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.distance)) + distanceUnit;

                String economyStr = context.getString(R.string.fuel_economy) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.economy)) + economyUnit;
                // The price label reads per liter for the two metric units and per gallon for
                // every other unit.
                String unitPriceStr = context.getString(row.fuelUnit == FuelUnit.FUEL_KMPL
                        || row.fuelUnit == FuelUnit.FUEL_LP100KM ? R.string.fuel_price_per_liter : R.string.fuel_price_per_gallon);
                // Unlike the other inputs, the price is formatted from the stored string without
                // being parsed first.
                String priceStr = unitPriceStr + ": " + NumberUtils.formatNumberString(row.price);

                addInputItem(holder.inputsLayout, distanceStr);
                addInputItem(holder.inputsLayout, economyStr);
                addInputItem(holder.inputsLayout, priceStr);

                text += ", " + distanceStr;
                text += ", " + economyStr;
                text += ", " + priceStr;
            } else {
                String amountStr = context.getString(R.string.fuel_amount) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.amount)) + volumeUnit;

                String economyStr = context.getString(R.string.fuel_economy) + ": "
                        + NumberUtils.formatDouble(NumberUtils.parseDouble(row.economy)) + economyUnit;

                addInputItem(holder.inputsLayout, amountStr);
                addInputItem(holder.inputsLayout, economyStr);

                text += ", " + amountStr;
                text += ", " + economyStr;
            }

            // Inputs are stored as strings and parsed again here, so each bind recomputes the
            // result instead of reading it from the table. Dividing by a zero input gives Infinity
            // or NaN, as double arithmetic does, and throws no exception.
            double amount = NumberUtils.parseDouble(row.amount);
            double distance = NumberUtils.parseDouble(row.distance);
            double economy = NumberUtils.parseDouble(row.economy);
            double unitPrice = NumberUtils.parseDouble(row.price);

            if (row.calcType == FuelMode.FUEL_ECONOMY) {
                double result;
                // KMPL and MIPG are distance-per-volume units; every other unit is treated as
                // volume per 100 distance units. Example: 300 km on 20 L gives 300 / 20 = 15 km/L,
                // or 20 * 100 / 300 = 6.67 L/100km.
                if (row.fuelUnit == FuelUnit.FUEL_KMPL || row.fuelUnit == FuelUnit.FUEL_MIPG) {
                    result = distance / amount;
                } else {
                    result = amount * 100 / distance;
                }
                unitStr = economyUnit;

                addResultItem(holder.resultLayout, R.string.fuel_economy, NumberUtils.formatWithDigits(result, 2) + unitStr);
                text += "\n\n" + context.getResources().getString(R.string.fuel_economy) + ": "
                        + NumberUtils.formatWithDigits(result, 2) + unitStr;

            } else if (row.calcType == FuelMode.FUEL_USED) {
                double result;
                // Fuel used inverts the economy. For example, 300 km at 15 km/L gives 300 / 15 =
                // 20 L, and 300 km at 6 L/100km gives 300 / 100 * 6 = 18 L.
                if (row.fuelUnit == FuelUnit.FUEL_KMPL || row.fuelUnit == FuelUnit.FUEL_MIPG) {
                    result = distance / economy;
                } else {
                    result = distance / 100 * economy;
                }
                unitStr = volumeUnit;

                addResultItem(holder.resultLayout, R.string.fuel_amount, NumberUtils.formatWithDigits(result, 2) + unitStr);
                text += "\n\n" + context.getResources().getString(R.string.fuel_amount) + ": "
                        + NumberUtils.formatWithDigits(result, 2) + unitStr;

                // The cost line appears only when a nonzero unit price was stored. For example, 20
                // L at a unit price of 1.5 gives a cost of 30, formatted with the currency's
                // decimal digits.
                if (unitPrice != 0) {
                    double price = result * unitPrice;
                    addResultItem(holder.resultLayout, R.string.fuel_cost, NumberUtils.formatCurrencyWithDigits(price, currencyDigits));
                    text += ", " + context.getResources().getString(R.string.fuel_cost) + ": "
                            + NumberUtils.formatCurrencyWithDigits(price, currencyDigits);
                }
            } else {
                double result;
                // Distance is computed from the amount. For example, 20 L at 15 km/L gives 20 * 15
                // = 300 km, and 20 L at 6 L/100km gives 20 * 100 / 6 = 333.33 km.
                if (row.fuelUnit == FuelUnit.FUEL_KMPL || row.fuelUnit == FuelUnit.FUEL_MIPG) {
                    result = amount * economy;
                } else {
                    result = amount * 100 / economy;
                }
                unitStr = distanceUnit;

                addResultItem(holder.resultLayout, R.string.fuel_distance, NumberUtils.formatWithDigits(result, 2) + unitStr);
                text += "\n\n" + context.getResources().getString(R.string.fuel_distance) + ": "
                        + NumberUtils.formatWithDigits(result, 2) + unitStr;
            }

            // All six listeners get the same summary text and open the same menu.
            // Listeners are replaced on every bind, so a recycled view never acts on the row it
            // showed before.
            holder.rootView.setOnClickListener(new FuelHistoryItemClickListener(this, row, text));
            holder.rootView.setOnLongClickListener(new FuelHistoryItemLongClickListener(this, row, text));
            holder.inputsLayout.setOnClickListener(new FuelHistoryInputClickListener(this, row, text));
            holder.inputsLayout.setOnLongClickListener(new FuelHistoryInputLongClickListener(this, row, text));
            holder.resultLayout.setOnClickListener(new FuelHistoryResultClickListener(this, row, text));
            holder.resultLayout.setOnLongClickListener(new FuelHistoryResultLongClickListener(this, row, text));
        }
        return view;
    }

    /**
     * Adds one input chip. Chips are inflated fresh on every bind, so each bind inflates one view
     * per input shown.
     */
    private void addInputItem(FlowLayout layout, String text) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        TextView textView = (TextView) viewGroup.findViewById(R.id.text_textview);
        textView.setText(text);
        layout.addView(viewGroup);
    }

    /**
     * Adds one result line, with its title taken from a string resource and its value already
     * formatted by the caller.
     */
    private void addResultItem(LinearLayout layout, int titleRes, String text) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        TextView textView;
        textView = (TextView) viewGroup.findViewById(R.id.title_textview);
        textView.setText(titleRes);
        textView = (TextView) viewGroup.findViewById(R.id.value_textview);
        textView.setText(text);
        layout.addView(viewGroup);
    }
}
