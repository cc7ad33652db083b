/*
 * Refreshes the keypad's result state from each submitted page value, so RESULT switches between
 * saving and hiding the keypad as operators appear.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.view.TextSubmitListener;

final class ValueChangeHandler implements TextSubmitListener {
    final UnitFragment fragment;

    ValueChangeHandler(UnitFragment unitFragment) {
        fragment = unitFragment;
    }

    @Override
    public final void onTextSubmitted(String value) {
        Logger.i("UnitFragment", "onValueChanged: " +  value);
        fragment.updateSignForValue(value);
    }
}
