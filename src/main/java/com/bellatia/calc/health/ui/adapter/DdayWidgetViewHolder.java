/*
 * Caches a row's views so they need not be looked up again; the memo and D-day texts each have a
 * paired stroke text view.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one DdayWidgetListAdapter row, kept in the item view's tag.
 */
final class DdayWidgetViewHolder {
    ViewGroup rootView;
    LinearLayout textLayout;
    ImageView coverImage;
    TextView memoText;
    TextView memoStrokeText;
    TextView ddayText;
    TextView ddayStrokeText;
}
