/*
 * On long press, opens a three-entry action menu for one D-day row, titled with the row's memo.
 * The entry order (copy, share, delete) must match indices 0, 1 and 2, which DdayMenuListener
 * switches on.
 */
package com.bellatia.calc.health.ui.adapter;

import android.view.View;

import com.bellatia.calc.health.R;
import com.bellatia.calc.health.db.DdayTable.DdayRow;
import com.bellatia.libjee.ui.DialogUtils;

final class DdayLongClickListener implements View.OnLongClickListener {
    private final DdayRow row;
    private final DdayViewHolder holder;

    private final DdayListAdapter owner;

    DdayLongClickListener(final DdayListAdapter owner, final DdayRow row, final DdayViewHolder holder) {
        this.owner = owner;
        this.row = row;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        CharSequence[] items = new CharSequence[3];
        items[0] = owner.appContext.getString(R.string.menu_copy_to_clipboard);
        items[1] = owner.appContext.getString(R.string.menu_share);
        items[2] = owner.appContext.getString(R.string.menu_delete);
        DialogUtils.showListDialog(owner.activity, row.memo, items,
                new DdayMenuListener(owner, row, holder));
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
