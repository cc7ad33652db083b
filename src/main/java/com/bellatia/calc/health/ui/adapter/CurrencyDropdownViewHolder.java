/*
 * Caches a currency spinner row's views so they are looked up once per inflation.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class CurrencyDropdownViewHolder {
	public ViewGroup root;
	public TextView text;
	public ImageView icon;
}
