/*
 * Caches the child views of one history row so getView can rebind a recycled view without
 * repeating findViewById; it lives in the row view's tag.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class LoanHistoryViewHolder {
    public View touchView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public LinearLayout dateLayout;
    public TextView dateTextView;
}
