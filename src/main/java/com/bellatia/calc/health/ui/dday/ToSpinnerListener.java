/*
 * Saves the newly chosen to currency and recomputes the conversion with a full list rebuild
 * whenever the to spinner's selection changes.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.View;
import android.widget.AdapterView;

import com.bellatia.calc.health.pref.SettingPref;
import com.bellatia.calc.health.log.Logger;

final class ToSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ExchangeFragment fragment;

    ToSpinnerListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.i("ExchangeFragment", "toSpinner onItemSelected: " + fragment.getToCode());
        // save data
        SettingPref.setLastExchangeInputs(fragment.context, null, null, fragment.getToCode(), null);
        fragment.updateAmounts(true);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // do nothing
    }

}
