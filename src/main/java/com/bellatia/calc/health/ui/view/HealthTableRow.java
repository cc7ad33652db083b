/*
 * Shows one row of a health value table. setData splits a range string resource at its tilde into
 * left and right bounds, swaps in the local decimal separator and sets the description text.
 * setHighlight recolors the whole row.
 */
package com.bellatia.calc.health.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.core.NumberUtils;

public class HealthTableRow extends LinearLayout {

    private TextView rangeLeftTextView;
    private TextView rangeCenterTextView;
    private TextView rangeRightTextView;
    private TextView descTextView;

    public HealthTableRow(Context context) {
        super(context);
        initViews();
    }

    public HealthTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HealthTableRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * The center text view is looked up only so setHighlight can recolor it. setData never sets
     * its text, so that text comes from the layout.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_health_table_row, this);
        rangeLeftTextView = (TextView) findViewById(R.id.range_left_textview);
        rangeCenterTextView = (TextView) findViewById(R.id.range_center_textview);
        rangeRightTextView = (TextView) findViewById(R.id.range_right_textview);
        descTextView = (TextView) findViewById(R.id.desc_textview);
    }

    public void setData(int rangeResId, int descResId) {
        String range = getContext().getString(rangeResId);
        String[] ranges = range.split("~");

        String rangeLeft;
        String rangeRight;

        // One piece means the range has no tilde or a trailing one. For example, "30~" gives left
        // 30 and an empty right.
        if (ranges.length == 1) {
            if (range.charAt(0) == '~') {
                rangeLeft = "";
                rangeRight = ranges[0];
            } else {
                rangeLeft = ranges[0];
                rangeRight = "";
            }
        } else {
            // Two pieces: "18.5~25" gives left 18.5 and right 25. A leading tilde, as in "~18.5",
            // also lands here, because split keeps the leading empty piece and the left side ends
            // up empty.
            rangeLeft = ranges[0];
            rangeRight = ranges[1];
        }

        // Range resources are written with '.'. If NumberUtils returns another separator, such as
        // ',', then 18.5 is shown as 18,5.
        String defaultDecimalSeparator = NumberUtils.decimalSeparator();
        if (!defaultDecimalSeparator.equals(".")) {
            rangeLeft = rangeLeft.replace(".", defaultDecimalSeparator);
            rangeRight = rangeRight.replace(".", defaultDecimalSeparator);
        }

        rangeLeftTextView.setText(rangeLeft);
        rangeRightTextView.setText(rangeRight);
        descTextView.setText(descResId);
    }

    public void setHighlight(boolean highlight) {
        Resources res = getContext().getResources();
        // A highlighted row turns all four text views, the center one included, to the highlight
        // yellow resource. Otherwise they use the white resource.
        int color = res.getColor(highlight ? R.color.highlight_yellow : R.color.white);
        rangeLeftTextView.setTextColor(color);
        rangeCenterTextView.setTextColor(color);
        rangeRightTextView.setTextColor(color);
        descTextView.setTextColor(color);
    }
}
