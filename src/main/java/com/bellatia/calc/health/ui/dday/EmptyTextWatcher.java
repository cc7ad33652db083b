/*
 * TextWatcher tied to a CalculatorFragment; each of its three callbacks has an empty body, so
 * attaching it leaves text changes without any effect from this watcher.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

final class EmptyTextWatcher implements TextWatcher {
    final CalculatorFragment fragment;

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}

    EmptyTextWatcher(CalculatorFragment calculatorfragment) {
        fragment = calculatorfragment;
    }
}
