/*
 * Handles the initial-deposit checkbox on the interest screen. The new state is stored on the
 * fragment and saved as the tenth value of the last interest inputs. The initial deposit row is
 * shown or hidden to match, and the result is recalculated when the keypad is present but hidden.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.widget.CompoundButton;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;

final class InitialDepositCheckListener implements CompoundButton.OnCheckedChangeListener {

    final InterestFragment fragment;

    InitialDepositCheckListener(InterestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.i("InterestFragment", "onCheckedChanged, isChecked: " + isChecked);
        // The flag is stored on the fragment and passed to SettingPref as the only non-null
        // argument (10 of 11).
        fragment.initialDepositEnabled = isChecked;
        SettingPref.setLastInterestInputs(fragment.appContext, null, null, null, null, null, null, null, null, null, fragment.initialDepositEnabled, null);
        // GONE rather than INVISIBLE, so an unchecked row also gives up its space in the layout.
        fragment.initialDepositLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // Recalculates only when the keypad exists and is not shown.
        if (fragment.keypadView != null && !fragment.keypadView.isShown()) {
            fragment.calcInterest(false, false);
        }
    }
}
