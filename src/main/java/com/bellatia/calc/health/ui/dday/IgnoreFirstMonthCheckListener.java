/*
 * Reacts to the interest screen's ignore-first-month checkbox: it updates the fragment's flag,
 * saves it, and recomputes the interest while the keypad is hidden.
 */
package com.bellatia.calc.health.ui.dday;

import android.widget.CompoundButton;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;

final class IgnoreFirstMonthCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * The owning fragment, whose flag, context and keypad this listener reads and writes.
     */
    final InterestFragment fragment;

    IgnoreFirstMonthCheckListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.i("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);

        // The flag is kept on the fragment and saved as the only non-null argument (8 of 11).
        fragment.ignoreFirstMonth = isChecked;
        SettingPref.setLastInterestInputs(fragment.appContext, null, null, null, null, null, null, null, fragment.ignoreFirstMonth, null, null, null);

        // Recalculates only when the keypad exists but is hidden.
        if (fragment.keypadView != null && !fragment.keypadView.isShown()) {
            fragment.calcInterest(false, false);
        }
    }
}
