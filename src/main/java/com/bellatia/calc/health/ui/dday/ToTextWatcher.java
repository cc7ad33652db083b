/*
 * Saves the to field's expression as the last to amount on each text change, passing it as the
 * fourth argument with the other three null.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;

final class ToTextWatcher implements TextWatcher {

    final ExchangeFragment fragment;

    ToTextWatcher(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // save data
        SettingPref.setLastExchangeInputs(fragment.context, null, null, null, fragment.toEditText.getExpression());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

}
