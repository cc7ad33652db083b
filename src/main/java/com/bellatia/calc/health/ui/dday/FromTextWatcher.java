/*
 * On every edit of the from field, saves its expression as the last from amount and sets the
 * keypad's result state by whether the expression contains an operator.
 */
package com.bellatia.calc.health.ui.dday;

import android.text.Editable;
import android.text.TextWatcher;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.core.NumberUtils;

final class FromTextWatcher implements TextWatcher {

    final ExchangeFragment fragment;

    FromTextWatcher(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // save data
        SettingPref.setLastExchangeInputs(fragment.context, null, fragment.fromEditText.getExpression(), null, null);
        // keypadView is assigned in onViewCreated after this watcher is attached, so it can still
        // be null for early edits.
        if (fragment.keypadView != null) {
            String expression = fragment.fromEditText.getExpression();
            if (NumberUtils.hasOperator(expression))
                fragment.keypadView.setResultState(0);
            else
                fragment.keypadView.setResultState(1);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }

}
