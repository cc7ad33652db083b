/*
 * Plain holder of references to one fuel history card's views. FuelHistoryAdapter stores it as the
 * card's tag so that later binds skip findViewById.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class FuelViewHolder {
    public View rootView;
    public FlowLayout inputsLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
    public LinearLayout resultLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
