package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the view references for one Dday row; the fields are public and set by the caller.
 * Views of one list item, stored in the item view's tag so recycled views skip the findViewById
 * calls.
 */
public final class DdayViewHolder {
    public ViewGroup rootView;
    public LinearLayout container;
    public ImageView imageView;
    public TextView titleView;
    public TextView dateView;
    public TextView dDayView;
    public TextView countView;

    public ImageView coverImage;
    public TextView memoText;
    public TextView dateText;
    public TextView ddayText;
}
