/*
 * TextWatcher that saves the fuel screen's first input as it changes. calcType chooses both which
 * field is read and which argument position it is saved in.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Saves the first row's text on every change into the slot chosen by the current mode: amount for
 * FUEL_ECONOMY and FUEL_DISTANCE, distance for FUEL_USED.
 */
final class FuelAmountWatcher implements TextWatcher {
    final FuelFragment fragment;

    FuelAmountWatcher(FuelFragment fuelfragment) {
        fragment = fuelfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Economy and distance modes both write the third of the six positions; used mode writes
        // the fourth.
        switch (fragment.calcType) {
            case FUEL_ECONOMY:
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, fragment.economyAmountEdit.getExpression(), null, null, null);
                break;

            case FUEL_USED:
                // Example: in FUEL_USED, typing saves usedDistanceEdit's expression as the fourth
                // argument, with the other five null.
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, null, fragment.usedDistanceEdit.getExpression(), null, null);
                break;

            case FUEL_DISTANCE:
                // There is no break here; control falls through to default, which only breaks.
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, fragment.distanceAmountEdit.getExpression(), null, null, null);

            // Any other mode saves nothing.
            default:
                break;
        }
    }
}
