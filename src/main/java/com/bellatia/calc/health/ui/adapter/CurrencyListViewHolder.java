/*
 * Holds one currency list row's views, found once on inflation and kept in the row's tag for
 * reuse.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatia.calc.health.ui.control.NumberFormatTextView;

public final class CurrencyListViewHolder {
	public ViewGroup root;
	public ImageView icon;
	public TextView code;
	public TextView rate;
	public TextView desc;
	public NumberFormatTextView amount;
}
