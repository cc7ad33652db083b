package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one list item, stored in the item view's tag so recycled views skip the findViewById
 * calls.
 */
public final class DdayViewHolder {
    public ViewGroup rootView;

    public ImageView coverImage;
    public TextView memoText;
    public TextView dateText;
    public TextView ddayText;
}
