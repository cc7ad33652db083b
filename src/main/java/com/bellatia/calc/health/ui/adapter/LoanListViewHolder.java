/*
 * Holds the row view and its five cells, stored in the view's tag so getView can reuse them.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

public final class LoanListViewHolder {
    public ViewGroup rowView;
    public TextView noText;
    public TextView paymentText;
    public TextView principalText;
    public TextView interestText;
    public TextView balanceText;
}
