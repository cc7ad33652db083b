/*
 * Watches the feet part of the height input. When the typed number differs from the stored feet
 * text, it stores the new text and, if the field is on screen, rebuilds centimetres from the
 * stored feet and inches, writes them into the cm field and saves that value as the last height
 * input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.UnitConverter;

final class HeightFtWatcher implements TextWatcher {
    final HealthFragment screen;

    HeightFtWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInFt = NumberUtils.parseDouble(screen.heightFtText);
        double typedValue = NumberUtils.parseDouble(s.toString());
        Logger.i("HealthFragment", "onTextChanged, heightInFt: " + heightInFt + ", ss: " + typedValue);
        // Compares parsed numbers, not strings. HeightTextWatcher sets heightFtText before writing
        // into this field, so its writes are checked against the already-updated value.
        if (heightInFt != typedValue) {
            screen.heightFtText = s.toString();
            // Conversion only happens while the feet field is shown; otherwise only the stored
            // text changes.
            if (screen.heightFtEditText.isShown()) {
                // The converter returns metres, so the result is multiplied by 100 before it goes
                // into the cm field.
                double heightInCm = UnitConverter.feetInchesToMeters(NumberUtils.parseDouble(screen.heightFtText),
                        NumberUtils.parseDouble(screen.heightInText)) * 100.0;
                screen.heightCmEditText.setDoubleWithFormatStripZeros(heightInCm);
                SettingPref.setLastHealthInputs(screen.context,
                        null, null, screen.heightCmEditText.getExpression(), null, null, null, null, null, null, null, null, null);
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public final void afterTextChanged(Editable s) {}
}
