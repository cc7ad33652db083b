/*
 * Holds the view references that getView looks up once per inflated row and stores as its tag, so
 * recycled rows skip findViewById.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class TipHistoryViewHolder {
    public View itemTouchView;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public FlowLayout inputsLayout;
    public LinearLayout dateLayout;
    public TextView dateTextView;
    public LinearLayout resultLayout;
}
