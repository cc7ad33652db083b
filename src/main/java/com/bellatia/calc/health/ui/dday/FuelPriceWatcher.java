/*
 * TextWatcher on the fuel price field that saves the price, while it is typed, as the sixth saved
 * fuel input.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Persists the price input as it is typed; nothing is saved unless the fuel screen is in FUEL_USED
 * mode.
 */
final class FuelPriceWatcher implements TextWatcher {
    /**
     * The owning screen supplies calcType, the context and priceEdit.
     */
    final FuelFragment screen;

    FuelPriceWatcher(FuelFragment screen) {
        this.screen = screen;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // In FUEL_ECONOMY, FUEL_DISTANCE or any other mode, a price change is not saved.
        switch (screen.calcType) {
            case FUEL_USED:
                // The typed text s is not read; the price comes from priceEdit, and the five other
                // input slots are passed as null.
                SettingPref.setLastFuelInputs(screen.context, null, null, null, null, null,
                        screen.priceEdit.getExpression());
                break;
            default:
                break;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
