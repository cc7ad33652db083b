/*
 * On every change to the hip field, evaluates the field, converts inches to centimetres when the
 * hip unit index is not 0, and saves the value formatted with two fraction digits as the last hip
 * input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.pref.SettingPref;

final class HipTextWatcher implements TextWatcher {
    final HealthFragment screen;

    HipTextWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Index 0 means centimetres; any other index is treated as inches, e.g. 10 × 0.0254 × 100
        // = 25.4 cm.
        boolean isCm = screen.hipUnitIndex == 0;
        double lengthCm;
        if (isCm) {
            lengthCm = screen.hipEditText.evaluateOrZero();
        } else {
            // inches to centimeters
            lengthCm = screen.hipEditText.evaluateOrZero() * 0.0254 * 100.0;
        }
        // The hip value goes in the eleventh argument and every other argument is null; with no
        // change check, every edit writes this value.
        SettingPref.setLastHealthInputs(screen.context,
                null, null, null, null, null, null, null, null, null, null, NumberUtils.formatFixedWithDigits(lengthCm, 2), null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
