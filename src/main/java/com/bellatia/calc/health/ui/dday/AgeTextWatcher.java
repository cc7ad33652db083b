/*
 * TextWatcher for the health screen's age field that writes the field's expression into the saved
 * health inputs on every change, so the last typed age is always stored.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Saves the age field into the first of twelve input slots as it is typed, with the others null.
 * The value comes from ageEditText, not s.
 */
final class AgeTextWatcher implements TextWatcher {
    /**
     * The owning screen supplies the context and the age field.
     */
    final HealthFragment screen;

    AgeTextWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs in onTextChanged, so every keystroke, deletions included, triggers a save.
        SettingPref.setLastHealthInputs(screen.context,
                screen.ageEditText.getExpression(), null, null, null, null, null, null, null, null, null, null, null);
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
