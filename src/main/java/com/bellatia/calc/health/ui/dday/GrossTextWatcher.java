/*
 * Saves the gross amount field's current expression through SettingPref.setLastVatInputs on every
 * text change. Only the second (gross) slot is filled; the rate, net, VAT, unit and round slots
 * get null, and the before and after callbacks do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

final class GrossTextWatcher implements TextWatcher {

    final VatFragment fragment;

    GrossTextWatcher(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SettingPref.setLastVatInputs(fragment.context, null, fragment.grossAmountEdit.getExpression(), null, null, null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
