/*
 * Builds the list items for stored health records: updateList caches the rows from
 * HealthHistoryTable and their count, and getView inflates or reuses an item view for each
 * position. getView fills the item with formatted inputs, then computes BMI and, when enough
 * measurements are present, body-fat percentage. Alongside the visible items it assembles a
 * plain-text summary of the same row and passes it, with the row, to click and long-click
 * listeners on three areas of the item. updateList must run again after the table changes so that
 * getCount and getView match the data.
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
import com.bellatia.calc.health.db.HealthHistoryTable;
import com.bellatia.calc.health.db.HealthHistoryTable.HealthHistoryRow;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.libjee.ui.FlowLayout;
import com.bellatia.libjee.utils.DateTime;
import com.bellatia.libjee.utils.UnitConverter;

import java.text.DateFormat;
import java.util.ArrayList;

public final class HealthHistoryAdapter extends BaseAdapter {

    private final String TAG = "HealthHistoryAdapter";

    Context context;
    Activity activity;
    private int count;
    private ArrayList rows;
    private LayoutInflater inflater = null;
    private Handler handler = new Handler();

    HealthHistoryCallback listener;

    public HealthHistoryAdapter(Context context) {
        // The context passed in must be a MainActivity, or this cast throws ClassCastException;
        // the application context is kept separately for string lookups.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are loaded here so the adapter already has data when it is attached to a list.
        updateList();
    }

    public final void setListener(HealthHistoryCallback listener) {
        this.listener = listener;
    }


    /**
     * Replaces the cached list and count, then notifyDataSetChanged makes the attached list
     * redraw; getCount reflects the table only as of the last call here.
     */
    public final void updateList() {
        Logger.i(TAG, "updateList");
        rows = HealthHistoryTable.getInstance(context).getRows();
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
        // The position doubles as the id, so ids follow list order rather than the stored rows.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        HealthHistoryViewHolder holder = null;

        // A recycled view is reused only when its tag holds a view holder; otherwise a fresh item
        // is inflated and its children are looked up once and cached in the tag.
        if (convertView != null)
            holder = (HealthHistoryViewHolder) convertView.getTag();

        if (convertView == null || holder == null) {
            convertView = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_item, null);

            holder = new HealthHistoryViewHolder();

            holder.touchView = convertView.findViewById(R.id.item_touch_view);
            holder.inputsLayout = (FlowLayout) convertView.findViewById(R.id.inputs_layout);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.result_layout);
            holder.memoLayout = (LinearLayout) convertView.findViewById(R.id.memo_layout);
            holder.memoTextView = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            holder.dateTextView = (TextView) convertView.findViewById(R.id.date_textview);

            convertView.setTag(holder);
        } else {
            holder = (HealthHistoryViewHolder) convertView.getTag();
        }

        if (holder != null) {
            // The position is within bounds because getCount returns the size of this same list,
            // taken in updateList.
            HealthHistoryRow row = (HealthHistoryRow) rows.get(position);

            // Collects a text version of the item: the memo in brackets, the date, the
            // comma-joined inputs, a blank line, then one line per result.
            String shareText = "";

            // memo
            if (row.memo != null && row.memo.length() > 0) {
                holder.memoLayout.setVisibility(View.VISIBLE);
                holder.memoTextView.setText(row.memo);
                shareText += "[" + row.memo + "]" + "\n";
            } else {
                holder.memoLayout.setVisibility(View.GONE);
            }


            NumberUtils.currencyDecimalDigits();
            context.getResources();

            // age
            String ageString = context.getString(R.string.health_age) + ": " + row.age;
            String ageUnit = context.getString(R.string.health_age_unit);
            if (ageUnit.length() > 0) {
                ageString += ageUnit;
            }

            // gender
            boolean isMale = row.gender.equalsIgnoreCase("M");
            // Only a gender of "M", in any case, counts as male; any other value is shown and
            // computed as female, and row.gender must not be null.
            String genderString = context.getString(isMale ? R.string.health_gender_male : R.string.health_gender_female);

            // height
            String heightString = context.getString(R.string.health_height) + ": ";
            // Height is stored in centimetres: the CM unit prints it directly, so "175" becomes
            // "175.00 cm", while any other unit converts it to metres for toFeetInches, whose two
            // values print as feet and as inches to two digits.
            if (row.heightUnit.equalsIgnoreCase("CM")) {
                heightString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.height), 2) + " cm";
            } else {
                double[] values = UnitConverter.toFeetInches(NumberUtils.parseDouble(row.height) / 100.0);
                heightString += NumberUtils.formatFixed(values[0]) + " ft "
                        + NumberUtils.formatFixedWithDigits(values[1], 2) + " in";
            }

            // weight
            String weightString = context.getString(R.string.health_weight) + ": ";
            // Weight is stored in kilograms; any unit but KG multiplies by pounds per kilogram, so
            // 70 becomes 154.32 lbs.
            if (row.weightUnit.equalsIgnoreCase("KG")) {
                weightString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.weight), 2) + " kg";
            } else {
                weightString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.weight) * 2.204623, 2) + " lbs";
            }

            // waist
            String waistItemString = null;
            // Waist is optional: null or the exact string "0" leaves it out; any unit but CM
            // converts centimetres to metres and then to inches, so 80 becomes 0.8 × 39.370079 =
            // "31.50 in".
            if (row.waist != null && !row.waist.equals("0")) {
                String waistString = context.getString(R.string.health_waist) + ": ";
                if (row.waistUnit.equalsIgnoreCase("CM")) {
                    waistString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.waist), 2) + " cm";
                } else {
                    waistString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.waist) / 100.0 * 39.370079, 2) + " in";
                }
                waistItemString = waistString;
            }

            // neck
            String neckItemString = null;
            // Neck follows the same rules as waist: hidden when null or "0", shown in centimetres
            // or converted to inches.
            if (row.neck != null && !row.neck.equals("0")) {
                String neckString = context.getString(R.string.health_neck) + ": ";
                if (row.neckUnit.equalsIgnoreCase("CM")) {
                    neckString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.neck), 2) + " cm";
                } else {
                    neckString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.neck) / 100.0 * 39.370079, 2) + " in";
                }
                neckItemString = neckString;
            }

            // hip
            String hipItemString = null;
            // Hip is displayed only for non-male rows, matching the body-fat check below, which
            // requires hip only for them.
            if (!isMale) {
                if (row.hip != null && !row.hip.equals("0")) {
                    String hipString = context.getString(R.string.health_hip) + ": ";
                    if (row.hipUnit.equalsIgnoreCase("CM")) {
                        hipString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.hip), 2) + " cm";
                    } else {
                        hipString += NumberUtils.formatFixedWithDigits(NumberUtils.parseDouble(row.hip) / 100.0 * 39.370079, 2) + " in";
                    }
                    hipItemString = hipString;
                }
            }


            // A recycled view still holds the previous row's chips and results, so both containers
            // are emptied before new children are added.
            holder.inputsLayout.removeAllViews();
            holder.resultLayout.removeAllViews();

            // date
            if (row.date != null && row.date.length() > 0) {
                // The stored date string is parsed by DateTime and shown in the default locale's
                // long date style; an empty or null date hides the date area.
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
                String dateStr = dateFormat.format(new DateTime(row.date).getCalendar().getTime());
                holder.dateTextView.setText(dateStr);
                shareText += dateStr + "\n";
                holder.dateLayout.setVisibility(View.VISIBLE);
            } else {
                holder.dateLayout.setVisibility(View.GONE);
            }

            // Inputs appear in a fixed order: age, gender, height, weight, then waist, neck and
            // hip when present, and the share text follows the same order.
            addInputItem(holder.inputsLayout, ageString);
            addInputItem(holder.inputsLayout, genderString);
            addInputItem(holder.inputsLayout, heightString);
            addInputItem(holder.inputsLayout, weightString);
            shareText += ageString + ", " + genderString + ", " + heightString + ", " + weightString;

            if (waistItemString != null) {
                addInputItem(holder.inputsLayout, waistItemString);
                shareText += ", " + waistItemString;
            }

            if (neckItemString != null) {
                addInputItem(holder.inputsLayout, neckItemString);
                shareText += ", " + neckItemString;
            }

            if (hipItemString != null) {
                addInputItem(holder.inputsLayout, hipItemString);
                shareText += ", " + hipItemString;
            }

            // result
            double age = NumberUtils.parseDouble(row.age);
            // Results always use the stored metric values, whatever units were chosen for display.
            double height = NumberUtils.parseDouble(row.height);
            double weight = NumberUtils.parseDouble(row.weight);
            double waist = NumberUtils.parseDouble(row.waist);
            double neck = NumberUtils.parseDouble(row.neck);
            double hip = NumberUtils.parseDouble(row.hip);

            // height is stored in cm
            double heightMeter = height / 100.0;
            // BMI is kilograms over metres squared, e.g. 70 kg at 175 cm gives 70 / (1.75 × 1.75)
            // = 22.857, displayed as "22.86".
            double bmi = weight / (heightMeter * heightMeter);
            double bfp = 0;
            // Body fat is estimated only when every needed measurement is non-zero (waist and
            // neck, plus hip for non-male rows); otherwise bfp stays 0 and its result item is
            // omitted.
            if (isMale) {
                if (waist != 0 && neck != 0) {
                    bfp = UnitConverter.estimateBodyFat(isMale, height, waist, neck, hip);
                }
            } else {
                if (waist != 0 && neck != 0 && hip != 0) {
                    bfp = UnitConverter.estimateBodyFat(isMale, height, waist, neck, hip);
                }
            }

            // A blank line separates the inputs from the results in the share text.
            shareText += "\n\n";

            // bmi
            String bmiString = context.getString(R.string.health_my_bmi);
            addResultItem(holder.resultLayout, bmiString, NumberUtils.formatFixedWithDigits(bmi, 2));
            shareText += bmiString + ": " + NumberUtils.formatFixedWithDigits(bmi, 2) + "\n";

            // bfp
            if (bfp != 0) {
                // Shown only for a non-zero estimate, with two decimals and a percent sign, e.g.
                // 18.456 becomes "18.46 %".
                String bfpString = context.getString(R.string.health_my_bfp);
                addResultItem(holder.resultLayout, bfpString, NumberUtils.formatFixedWithDigits(bfp, 2) + " %");
                shareText += bfpString + ": " + NumberUtils.formatFixedWithDigits(bfp, 2) + " %" + "\n";
            }

            // Listeners are created afresh on every bind, each carrying this adapter, the row and
            // the finished share text, so a recycled view never keeps the previous row's handlers.
            holder.touchView.setOnClickListener(new HealthHistoryItemClickListener(this, row, shareText));
            holder.touchView.setOnLongClickListener(new HealthHistoryItemLongClickListener(this, row, shareText));

            holder.inputsLayout.setOnClickListener(new HealthHistoryInputClickListener(this, row, shareText));
            holder.inputsLayout.setOnLongClickListener(new HealthHistoryInputLongClickListener(this, row, shareText));

            holder.resultLayout.setOnClickListener(new HealthHistoryResultClickListener(this, row, shareText));
            holder.resultLayout.setOnLongClickListener(new HealthHistoryResultLongClickListener(this, row, shareText));
        }

        return convertView;
    }

    /**
     * Inflates one text chip without a parent and appends it to the FlowLayout, which arranges the
     * chips; call order sets display order.
     */
    private void addInputItem(FlowLayout inputsLayout, String text) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_input_item, null);
        ((TextView) v.findViewById(R.id.text_textview)).setText(text);
        inputsLayout.addView(v);
    }

    /**
     * Appends a title and value pair to the vertical result list; because BMI is added first, it
     * always precedes body fat.
     */
    private void addResultItem(LinearLayout resultLayout, String title, String value) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.layout_interest_history_result_item, null);
        ((TextView) v.findViewById(R.id.title_textview)).setText(title);
        ((TextView) v.findViewById(R.id.value_textview)).setText(value);
        resultLayout.addView(v);
    }

}
