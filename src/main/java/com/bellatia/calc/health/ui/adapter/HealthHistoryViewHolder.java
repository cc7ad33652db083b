/*
 * Holds the views one health history item fills: a touch area, a flow of inputs, the results
 * layout, and the memo and date rows with their text views.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Child views of one list item, kept as the item view's tag so recycled views skip findViewById.
 */
public final class HealthHistoryViewHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
}
