/*
 * Base RecyclerView adapter that adds one footer after the data rows. The item count is the
 * subclass's data count plus one, and the last position gets the footer view type and its holder
 * from createFooterViewHolder. Every earlier position is bound through bindItemViewHolder, with
 * its position used unchanged as the data index. With 3 data rows there are 4 items: positions 0
 * to 2 are items, and position 3 is the footer, which is never bound.
 */
package com.bellatia.calc.health.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == Integer.MIN_VALUE)
            return null;
        else if (viewType == -0x7fffffff)
            return createFooterViewHolder(parent);
        else
            return createItemViewHolder(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0 && holder.getItemViewType() == Integer.MIN_VALUE) {
            // header: nothing to bind
        } else  if (position == getDataCount() && holder.getItemViewType() == -0x7fffffff) {
            // footer: nothing to bind
        } else {
            bindItemViewHolder(holder, position + 0);
        }
    }

    @Override
    public final int getItemCount() {
        return getDataCount() + 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return position == getDataCount() ? -0x7fffffff : 2;
    }

    public abstract int getDataCount();
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent);
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);
    public abstract RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent);
}
