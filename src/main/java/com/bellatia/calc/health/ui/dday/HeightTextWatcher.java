/*
 * Watches the centimetre height field. When its text differs from the stored heightCmText, it
 * stores the text and, if the field is shown, converts it to feet and inches, writes both into
 * their fields and saves the cm text as the last height input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.UnitConverter;

final class HeightTextWatcher implements TextWatcher {
    final HealthFragment screen;

    HeightTextWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A plain string comparison, unlike the feet and inches watchers, which compare parsed
        // numbers.
        if (!screen.heightCmText.equals(s.toString())) {
            Logger.i("HealthFragment", "onTextChanged, height s: " + s + ", " + screen.heightCmText);
            screen.heightCmText = s.toString();
            if (screen.heightCmEditText.isShown()) {
                // Dividing by 100 passes metres; as used below, ftin[0] holds feet and ftin[1]
                // holds inches.
                double ftin[] = UnitConverter.toFeetInches(NumberUtils.parseDouble(screen.heightCmText) / 100.0);
                // Feet are formatted with 0 fraction digits and inches with 1, and both stored
                // strings are set before setTextWithFormat, so the feet and inches watchers
                // compare the new text against these updated values.
                screen.heightFtText = NumberUtils.formatFixedWithDigits(ftin[0], 0);
                screen.heightInText = NumberUtils.formatFixedWithDigits(ftin[1], 1);
                Logger.i("HealthFragment", "onTextChanged, mHeightStrInFt: " + screen.heightFtText + ", mHeightStrInIn: " + screen.heightInText);
                screen.heightFtEditText.setTextWithFormat(screen.heightFtText);
                screen.heightInEditText.setTextWithFormat(screen.heightInText);
                SettingPref.setLastHealthInputs(screen.context,
                        null, null, screen.heightCmText, null, null, null, null, null, null, null, null, null);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
