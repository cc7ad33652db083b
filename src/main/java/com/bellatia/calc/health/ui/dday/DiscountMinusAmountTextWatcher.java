/*
 * TextWatcher on the discount screen's minus amount field that stores the field's current
 * expression in the saved discount inputs.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Saves the discount minus amount field on every text change.
 */
final class DiscountMinusAmountTextWatcher implements TextWatcher {
    /**
     * The owning screen supplies the context and the minus amount field.
     */
    private final DiscountFragment screen;

    DiscountMinusAmountTextWatcher(DiscountFragment screen) {
        this.screen = screen;
    }

    /**
     * Fires on every keystroke and reads the field rather than s, so what is saved is the complete
     * expression after each change, deletions included.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the eighth value slot carries data and every other slot is null. The slot position
        // has to match this field.
        SettingPref.setLastDiscountInputs(screen.context, null, null, null, null,
                null, null, null, screen.discountMinusAmountEdit.getExpression(), null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public final void afterTextChanged(Editable s) { }
}
