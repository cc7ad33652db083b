/*
 * Holds direct references to one interest history item's child views, so binding a reused item can
 * fill its texts and layouts without searching the view tree again.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Child views of one history item, kept as the item view's tag so they are not looked up again on
 * reuse.
 */
public final class InterestHistoryViewHolder {
    public View touchView;
    public TextView memoTextView;
    public TextView dateTextView;
    public FlowLayout inputsLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public LinearLayout dateLayout;
}
