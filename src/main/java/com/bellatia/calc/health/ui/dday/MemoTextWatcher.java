/*
 * Mirrors the memo field into the fragment's row, saving each real change to DdayTable and marking
 * the fragment changed.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.db.DdayTable;

final class MemoTextWatcher implements TextWatcher {
    private final DdayEditFragment fragment;

    MemoTextWatcher(DdayEditFragment companion) {
        this.fragment = companion;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text equal to row.memo, such as when loadDday fills the field with the stored memo,
        // causes neither a write nor a change flag.
        if (fragment.row != null && !fragment.row.memo.equals(s.toString())) {
            fragment.row.memo = s.toString();
            DdayTable table = DdayTable.getInstance(fragment.context);
            table.update(fragment.context, fragment.row);
            fragment.changed = true;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
