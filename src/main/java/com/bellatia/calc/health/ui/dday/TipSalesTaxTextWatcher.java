/*
 * Text watcher on the sales tax field that saves the field's expression as the last sales tax
 * input on every text change.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

final class TipSalesTaxTextWatcher implements TextWatcher {

    final TipFragment fragment;

    TipSalesTaxTextWatcher(TipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the third of the four slots is filled and the others get null. The field's
        // expression is read here, not the changed text s.
        SettingPref.setLastTipInputs(fragment.context,
                null, null, fragment.salesTaxEdit.getExpression(), null);
    }
}
