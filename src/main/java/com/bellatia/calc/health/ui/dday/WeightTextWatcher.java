/*
 * On every change to the weight field, evaluates the field, converts pounds to kilograms when the
 * weight unit index is not 0, logs the result and saves it formatted with two fraction digits as
 * the last weight input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;

final class WeightTextWatcher implements TextWatcher {
    final HealthFragment screen;

    WeightTextWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        double weightInKg;
        // Index 0 means kilograms; any other index is treated as pounds, e.g. 150 × 0.453592 =
        // 68.0388 kg before formatting.
        boolean isKg = screen.weightUnitIndex == 0;
        if (isKg) {
            weightInKg = screen.weightEditText.evaluateOrZero();
        } else {
            // pounds to kilograms
            weightInKg = screen.weightEditText.evaluateOrZero() * 0.453592;
        }
        Logger.i("HealthFragment", "Weight, onTextChanged, isKg: " + isKg + ", weightInKg: " + weightInKg);
        // The weight value goes in the fifth argument and every other argument is null; with no
        // change check, every edit writes this value.
        SettingPref.setLastHealthInputs(screen.context,
                null, null, null, null, NumberUtils.formatFixedWithDigits(weightInKg, 2), null, null, null, null, null, null, null);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
