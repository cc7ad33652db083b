/*
 * Saves the interest screen's tax rate input as the user types. Each text change writes the
 * field's expression as the seventh value of SettingPref.setLastInterestInputs, and the other ten
 * values are null.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Saves the tax rate field's value text on every change, as argument 7 of 11; all other arguments
 * are null.
 */
final class InterestTaxRateTextWatcher implements TextWatcher {

    final InterestFragment fragment;

    InterestTaxRateTextWatcher(InterestFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The stored text is taxRateEdit.getExpression(), not s, and taxRateEdit is read without a
     * null check, so it must exist whenever the text changes.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The value comes from getValueText(), not from s.
        SettingPref.setLastInterestInputs(fragment.appContext, null, null, null, null, null, null, fragment.taxRateEdit.getExpression(), null, null, null, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
