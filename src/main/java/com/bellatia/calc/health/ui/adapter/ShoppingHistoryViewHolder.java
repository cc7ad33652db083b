/*
 * Caches the views of one history list item; getView stores it as the item's tag and reuses it for
 * recycled views.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ShoppingHistoryViewHolder {
    public View touchView;
    public LinearLayout dateLayout;
    public LinearLayout sumLayout;
    public LinearLayout resultLayout;
    public LinearLayout memoLayout;
    public TextView memoTextView;
    public TextView dateTextView;
}
