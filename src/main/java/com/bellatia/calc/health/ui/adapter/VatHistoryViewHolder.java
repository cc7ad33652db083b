/*
 * Caches the views of one VAT history row: a touch target, memo, date and result layouts, and a
 * flow layout for inputs.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatia.libjee.ui.FlowLayout;

public final class VatHistoryViewHolder {
	public View touchView;
	public TextView memoTextView;
	public TextView dateTextView;
	public FlowLayout inputsLayout;
	public LinearLayout memoLayout;
	public LinearLayout dateLayout;
	public LinearLayout resultLayout;
}
