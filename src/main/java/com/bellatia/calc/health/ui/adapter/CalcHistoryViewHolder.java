/*
 * Plain holder with public mutable fields, filled by the code that inflates the item; both start
 * null.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the root and text views of one dropdown item.
 */
public final class CalcHistoryViewHolder {
	public View itemView;
	public TextView textView;
}
