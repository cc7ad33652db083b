/*
 * TextWatcher on the discount screen's tax rate field that stores the field's current expression
 * in the saved discount inputs.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Saves the tax rate field on every text change.
 */
final class DiscountTaxRateTextWatcher implements TextWatcher {
    /**
     * The owning screen supplies the context and the tax rate field.
     */
    private final DiscountFragment screen;

    DiscountTaxRateTextWatcher(DiscountFragment screen) {
        this.screen = screen;
    }

    /**
     * Fires on every keystroke and reads the field rather than s, so what is saved is the complete
     * expression after each change.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the third value slot carries data and every other slot is null. The slot position
        // has to match this field.
        SettingPref.setLastDiscountInputs(screen.context, null, null, screen.taxRateEdit.getExpression(), null,
                null, null, null, null, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) { }
}
