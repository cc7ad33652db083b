/*
 * TextWatcher on the discount screen's rate field that stores the field's current expression in
 * the saved discount inputs.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Saves the discount rate field on every text change.
 */
final class DiscountRateTextWatcher implements TextWatcher {
    /**
     * The owning screen supplies the context and the rate field.
     */
    private final DiscountFragment screen;

    DiscountRateTextWatcher(DiscountFragment screen) {
        this.screen = screen;
    }

    /**
     * Fires on every keystroke and reads the field rather than s, so what is saved is the complete
     * expression after each change.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the fourth value slot carries data and every other slot is null. The slot position
        // has to match this field.
        SettingPref.setLastDiscountInputs(screen.context, null, null, null, screen.discountRateEdit.getExpression(),
                null, null, null, null, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) { }
}
