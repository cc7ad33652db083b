/*
 * Saves each edit of the fragment's second input row into the stored fuel inputs, choosing the
 * slot by the current calculation mode. The same edit field serves all three modes, so its text
 * goes to the distance slot in economy mode and to the economy slot in the fuel-used and distance
 * modes.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

final class FuelDistanceWatcher implements TextWatcher {
    final FuelFragment fragment;

    FuelDistanceWatcher(FuelFragment fuelfragment) {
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
        // calcType is read on every keystroke, so a change of mode sends later edits to the other
        // slot without registering a new watcher.
        switch (fragment.calcType) {
            case FUEL_ECONOMY:
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, null, fragment.economyDistanceEdit.getExpression(), null, null);
                break;

            case FUEL_USED:
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, null, null, fragment.usedEconomyEdit.getExpression(), null);
                break;

            case FUEL_DISTANCE:
                com.bellatia.calc.health.pref.SettingPref.setLastFuelInputs(fragment.context, null, null, null, null, fragment.distanceEconomyEdit.getExpression(), null);

            default:
                break;
        }
    }
}
