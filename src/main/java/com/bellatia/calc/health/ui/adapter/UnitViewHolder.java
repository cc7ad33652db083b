/*
 * Caches a unit row's root and three text views, stored as the row's tag.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;
import android.widget.TextView;

public final class UnitViewHolder {
    public View root;
    public TextView valueView;
    public TextView unitView;
    public TextView descView;
}
