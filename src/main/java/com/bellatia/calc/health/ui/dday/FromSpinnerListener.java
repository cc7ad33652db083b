/*
 * Saves the newly chosen from currency and recomputes the conversion with a full list rebuild
 * whenever the from spinner's selection changes.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;

final class FromSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ExchangeFragment fragment;

    FromSpinnerListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("ExchangeFragment", "fromSpinner onItemSelected: " + fragment.getFromCode());
        // save data
        SettingPref.setLastExchangeInputs(fragment.context, fragment.getFromCode(), null, null, null);
        fragment.updateAmounts(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

}
