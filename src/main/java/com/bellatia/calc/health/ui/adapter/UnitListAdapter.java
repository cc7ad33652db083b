/*
 * Feeds one page of the unit converter list, where each row shows a converted value, the unit name
 * and an optional description taken from a per-type string array. setUnits stores the list and
 * type, and updateList caches the size and asks the list to redraw. getView then binds each
 * position, formats its value with formatValue and attaches fresh click and long-click listeners
 * that carry the row's value and copy text. Those listeners and UnitMenuListener reach back into
 * this adapter's package-private fields and into formatValue and getUnitArrayId, so these act as
 * state shared across the package.
 */
package com.bellatia.calc.health.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.UnitType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public final class UnitListAdapter extends BaseAdapter {
    private final String logTag = "UnitItemListAdapter";

    /**
     * Raw list of UnitValue entries; setUnits keeps the caller's list itself, and every element is
     * cast to UnitValue when bound.
     */
    ArrayList items;
    UnitType unitType;
    Context context;
    Activity activity;
    /**
     * Cached size of items, refreshed only by updateList, so getCount does not follow changes to
     * the list until updateList or setUnits runs.
     */
    private int itemCount;
    UnitSelectListener listener;

    private LayoutInflater inflater = null;
    @SuppressWarnings("unused")
    private Handler handler = new Handler();

    public UnitListAdapter(Context context) {
        // The context must be a MainActivity or this cast throws ClassCastException; the activity
        // is kept for dialogs, while the application context serves resources and toasts.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // items is still null at this point, so this call returns at once and the count stays 0
        // until setUnits.
        updateList();
    }

    public final void setListener(UnitSelectListener l) {
        listener = l;
    }

    public final void setUnits(UnitType ut, ArrayList units) {
        items = units;
        unitType = ut;
        updateList();
    }

    /**
     * Position drawn in yellow; it starts at 0, so the first row is highlighted by default, and
     * setHighlight does not refresh the list, so the change shows only on the next bind.
     */
    private int highlightIndex = 0;

    public final void setHighlight(int index) {
        highlightIndex = index;
    }

    public final void updateList() {
        if (items == null)
            return;

        itemCount = items.size();

        Logger.i(logTag, "updateList: " + unitType + ", " + itemCount);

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

        UnitViewHolder viewHolder = null;
        if (convertView != null)
            viewHolder = (UnitViewHolder) convertView.getTag();

        View view = null;
        // A recycled view is reused only if it carries a UnitViewHolder tag; otherwise a new row
        // is inflated and tagged so later binds skip the findViewById lookups.
        if (convertView == null || viewHolder == null) {
            viewHolder = new UnitViewHolder();
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.view_unit_list_item, null);
            viewHolder.root = viewGroup;
            viewHolder.valueView = (TextView) viewGroup.findViewById(R.id.value_textview);
            viewHolder.unitView = (TextView) viewGroup.findViewById(R.id.unit_textview);
            viewHolder.descView = (TextView) viewGroup.findViewById(R.id.unit_desc_textview);

            viewGroup.setTag(viewHolder);
            view = viewGroup;
        } else {
            viewHolder = (UnitViewHolder) convertView.getTag();
            view = convertView;
        }

        if (viewHolder != null) {
            final UnitValue val = (UnitValue) items.get(position);

            // Background and text colors are set on every bind because a recycled view still has
            // the look of the row it showed before.
            view.setBackgroundResource(position % 2 == 0 ? R.drawable.bg_list_item_0 : R.drawable.bg_list_item_1);

            if (highlightIndex == position) {
                viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
                viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
                viewHolder.descView.setTextColor(context.getResources().getColor(R.color.highlight_yellow));
            } else {
                viewHolder.valueView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.unitView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.descView.setTextColor(context.getResources().getColor(R.color.white));
            }

            String valStr = formatValue(val);
            viewHolder.valueView.setText(valStr);
            String[] units = context.getResources().getStringArray(getUnitArrayId());
            String unitStr = units[val.unitIndex];

            // "name (description)" is shown as two separate texts
            String[] unitArr = unitStr.split("\\(");
            String unitText = "";
            String descText = "";
            // For example, "Meter (m)" splits into unit text "Meter" and description "(m)"; a name
            // with no parenthesis keeps its full text and the description view is hidden.
            if (unitArr.length == 1) {
                unitText = unitArr[0];
            } else {
                unitText = unitArr[0].trim();
                descText = String.format("(%s)", unitArr[1].replace(")", ""));
            }
            viewHolder.unitView.setText(unitText);

            if (descText.length() > 0) {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(descText);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }

            // The copy text joins the formatted value with the whole unit string, description
            // included, e.g. "1,234.5 Meter (m)".
            final String text = valStr + " " + unitStr;

            // New listeners are made on each bind so they hold this position's value and text
            // rather than those of the row the view last showed.
            viewHolder.root.setOnClickListener(new UnitItemClickListener(this, val, text));
            viewHolder.root.setOnLongClickListener(new UnitItemLongClickListener(this, val, text));
        }

        return view;
    }

    /**
     * Turns a value into display text in one of three ways: NaN as is, the angle unit at index 3
     * as degrees, minutes and seconds, and any other value through magnitude bands that give up
     * decimal places as the number grows.
     */
    String formatValue(UnitValue uv) {
        String valStr;
        if (Double.isNaN(uv.value)) {
            valStr = "NaN";
        } else if (unitType == UnitType.ANGLE && uv.unitIndex == 3) {
            // degrees, minutes and seconds
            // For example, 12.5 gives 45000 seconds, which is 12 degrees, 30 minutes and 0
            // seconds, shown as 12˚ 30' 0". The casts truncate toward zero, so a negative angle
            // gives a negative degree part and a negative minute part.
            double secondValue = uv.value * 3600;
            int degree = (int) (secondValue / 3600);
            int minute = (int) ((secondValue - (degree * 3600.0)) / 60);
            double second = secondValue - (degree * 3600.0) - (minute * 60.0);
            String secondStr = null;
            if (Double.isNaN(second))
                secondStr = "";
            else if (second >= 1000) {
                if (second >= 10000000000.0) {
                    DecimalFormat df = new DecimalFormat("0.0000E0");
                    secondStr = df.format(second);
                } else if (second >= 100000000.0) {
                    DecimalFormat df = new DecimalFormat("#,###");
                    secondStr = df.format(second);
                } else if (second >= 10000000.0) {
                    DecimalFormat df = new DecimalFormat("#,###.#");
                    secondStr = df.format(second);
                } else if (second >= 1000000.0) {
                    DecimalFormat df = new DecimalFormat("#,###.##");
                    secondStr = df.format(second);
                } else if (second >= 100000.0) {
                    DecimalFormat df = new DecimalFormat("#,###.###");
                    secondStr = df.format(second);
                } else if (second >= 10000.0) {
                    DecimalFormat df = new DecimalFormat("#,###.####");
                    secondStr = df.format(second);
                } else {
                    DecimalFormat df = new DecimalFormat("#,###.#####");
                    secondStr = df.format(second);
                }
            } else if (second < 0.000001 && second > -0.000001 && second != 0) {
                DecimalFormat df = new DecimalFormat("#.0####E0");
                secondStr = df.format(second);
            } else {
                DecimalFormat df = new DecimalFormat("#,###.######");
                secondStr = df.format(second);
            }
            valStr = String.format("%d˚ %d' %s\"", degree, minute, secondStr);

        } else {
            // String.valueOf gives "Infinity", "-Infinity" or exponent forms such as "1.0E10"; the
            // BigDecimal constructor below accepts the exponent form.
            valStr = String.valueOf(uv.value);
            if (valStr.equals("Infinity")) {
                valStr = "∞";
            } else if (valStr.equals("-Infinity")) {
                valStr = "-∞";
            } else if (valStr.equals("NaN")) {
                valStr = "NaN";
            } else {
                // stripTrailingZeros makes toPlainString below give no fraction for whole numbers,
                // e.g. 100.0 becomes "100".
                BigDecimal value = new BigDecimal(valStr).stripTrailingZeros();
                // Negative numbers, however large, never enter these bands because they compare
                // below 1000; 12345.678 falls in the 10,000 band and prints as "12,345.678".
                if (value.compareTo(new BigDecimal("1000")) >= 0) {
                    if (value.compareTo(new BigDecimal("10000000000")) >= 0) {
                        // From 10,000,000,000 up, four-decimal scientific notation is used; each
                        // lower band adds one decimal place, down to five places for 1000 to
                        // 9,999.
                        DecimalFormat df = new DecimalFormat("0.0000E0");
                        valStr = df.format(value);
                    } else if (value.compareTo(new BigDecimal("100000000")) >= 0) {
                        DecimalFormat df = new DecimalFormat("#,###");
                        valStr = df.format(value);
                    } else if (value.compareTo(new BigDecimal("10000000")) >= 0) {
                        DecimalFormat df = new DecimalFormat("#,###.#");
                        valStr = df.format(value);
                    } else if (value.compareTo(new BigDecimal("1000000")) >= 0) {
                        DecimalFormat df = new DecimalFormat("#,###.##");
                        valStr = df.format(value);
                    } else if (value.compareTo(new BigDecimal("100000")) >= 0) {
                        DecimalFormat df = new DecimalFormat("#,###.###");
                        valStr = df.format(value);
                    } else if (value.compareTo(new BigDecimal("10000")) >= 0) {
                        DecimalFormat df = new DecimalFormat("#,###.####");
                        valStr = df.format(value);
                    } else {
                        DecimalFormat df = new DecimalFormat("#,###.#####");
                        valStr = df.format(value);
                    }
                } else {
                    String valueStr = value.toPlainString();

                    // Only the second element is used, as the digits after the point.
                    String[] valueStrArr = NumberUtils.splitIntoPair(valueStr, ".");

                    // A fraction longer than seven digits that starts with five zeros would lose
                    // its significant digits under the seven-decimal pattern, so it takes the
                    // scientific one; for example 0.00000123 has the eight-digit fraction
                    // "00000123". A fraction starting with ten zeros still takes the seven-decimal
                    // pattern.
                    if (valueStrArr[1].length() > 7 && valueStrArr[1].startsWith("00000")) {
                        if (valueStrArr[1].startsWith("0000000000")) {
                            DecimalFormat df = new DecimalFormat("#,###.#######");
                            valStr = df.format(value);
                        } else {
                            DecimalFormat df = new DecimalFormat("#.0####E0");
                            valStr = df.format(value);
                        }
                    } else {
                        // Everything else keeps at most seven decimal places, with grouping.
                        DecimalFormat df = new DecimalFormat("#,###.#######");
                        valStr = df.format(value);
                    }
                }
            }
        }

        return valStr;
    }

    /**
     * Maps the current UnitType to its unit-name array; 0 comes back when unitType is null or not
     * one of the fourteen listed, and the callers shown here pass the result straight to
     * getStringArray.
     */
    final int getUnitArrayId() {
        int arrId = 0;
        if (unitType == UnitType.LENGTH) {
            arrId = R.array.unit_length_array;
        } else if (unitType == UnitType.AREA) {
            arrId = R.array.unit_area_array;
        } else if (unitType == UnitType.WEIGHT) {
            arrId = R.array.unit_weight_array;
        } else if (unitType == UnitType.VOLUME) {
            arrId = R.array.unit_volume_array;
        } else if (unitType == UnitType.TEMP) {
            arrId = R.array.unit_temp_array;
        } else if (unitType == UnitType.TIME) {
            arrId = R.array.unit_time_array;
        } else if (unitType == UnitType.SPEED) {
            arrId = R.array.unit_speed_array;
        } else if (unitType == UnitType.PRESSURE) {
            arrId = R.array.unit_pressure_array;
        } else if (unitType == UnitType.FORCE) {
            arrId = R.array.unit_force_array;
        } else if (unitType == UnitType.WORK) {
            arrId = R.array.unit_work_array;
        } else if (unitType == UnitType.POWER) {
            arrId = R.array.unit_power_array;
        } else if (unitType == UnitType.ANGLE) {
            arrId = R.array.unit_angle_array;
        } else if (unitType == UnitType.DATA) {
            arrId = R.array.unit_data_array;
        } else if (unitType == UnitType.FUEL) {
            arrId = R.array.unit_fuel_array;
        }

        return arrId;
    }
}
