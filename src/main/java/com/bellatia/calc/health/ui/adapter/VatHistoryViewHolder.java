package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

/**
 * Holds the views of one VAT history row.
 */
public final class VatHistoryViewHolder {
	public View root;
	public TextView titleView;
	public TextView subtitleView;
	public FlowLayout flowLayout;
	public LinearLayout topLayout;
	public LinearLayout middleLayout;
	public LinearLayout bottomLayout;
}
