package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the view references for one Dday row; the fields are public and set by the caller.
 */
public final class DdayViewHolder {
    public ViewGroup rootView;
    public LinearLayout container;
    public ImageView imageView;
    public TextView titleView;
    public TextView dateView;
    public TextView dDayView;
    public TextView countView;
}
