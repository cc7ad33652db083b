/*
 * Watches the inches part of the height input. When the typed number differs from the stored
 * inches text, it stores the new text and, if the field is shown, rebuilds centimetres from the
 * stored feet and inches, rounds them, writes them into the cm field and saves that value as the
 * last height input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.libjee.utils.UnitConverter;

final class HeightInWatcher implements TextWatcher {
    final HealthFragment screen;

    HeightInWatcher(HealthFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        double heightInIn = NumberUtils.parseDouble(screen.heightInText);
        double typedValue = NumberUtils.parseDouble(s.toString());
        Logger.i("HealthFragment", "onTextChanged, heightInIn: " + heightInIn + ", ss: " + typedValue);
        // Compares parsed numbers, not strings. HeightTextWatcher sets heightInText before writing
        // into this field, so its writes are checked against the already-updated value.
        if (heightInIn != typedValue) {
            screen.heightInText = s.toString();
            if (screen.heightInEditText.isShown()) {
                // Feet come from the stored heightFtText, so both parts must be current for the
                // sum to be right; metres are multiplied by 100.
                double cm = UnitConverter.feetInchesToMeters(NumberUtils.parseDouble(screen.heightFtText),
                        NumberUtils.parseDouble(screen.heightInText)) * 100.0;
                // Unlike the feet watcher, this one rounds the centimetre value half-up to 2
                // places before writing it.
                cm = NumberUtils.roundHalfUp(cm, 2);
                screen.heightCmEditText.setDoubleWithFormatStripZeros(cm);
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
