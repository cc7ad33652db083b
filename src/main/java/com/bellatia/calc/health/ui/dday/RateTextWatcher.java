/*
 * Saves the VAT rate field's current expression through SettingPref.setLastVatInputs on every text
 * change. Only the first (rate) slot is filled; the gross, net, VAT, unit and round slots get
 * null, and the before and after callbacks do nothing.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

final class RateTextWatcher implements TextWatcher {

    final VatFragment fragment;

    RateTextWatcher(VatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        SettingPref.setLastVatInputs(fragment.context, fragment.vatRateEdit.getExpression(), null, null, null, null, null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
