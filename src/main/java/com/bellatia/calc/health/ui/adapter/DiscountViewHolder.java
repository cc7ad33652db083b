/*
 * Plain holder of references to one discount history card's views: the root, input chips, memo,
 * date and result areas. It has no behavior of its own.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class DiscountViewHolder {
    public View rootView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
