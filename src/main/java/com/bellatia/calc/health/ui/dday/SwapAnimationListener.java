/*
 * Completes a currency swap once the swap button's animation ends. The two spinners trade
 * selections, the new pair is saved as the last exchange inputs, and the amounts are updated.
 */
package com.bellatia.calc.health.ui.dday;

import android.view.animation.Animation;

import com.bellatia.calc.health.pref.SettingPref;

/**
 * Swaps the from and to currencies once the swap button's scale animation ends. The from amount
 * stays; the to amount and the list are computed again for the new pair.
 */
final class SwapAnimationListener implements Animation.AnimationListener {

    final ExchangeFragment fragment;

    SwapAnimationListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both codes are read before either spinner moves, since getFromCode and getToCode read
        // the spinner positions.
        String fromCode = fragment.getFromCode();
        String toCode = fragment.getToCode();
        // For example, with from A and to B, fromSpinner moves to B's index and toSpinner to A's.
        fragment.fromSpinner.setSelection(fragment.indexOfCode(toCode));
        fragment.toSpinner.setSelection(fragment.indexOfCode(fromCode));
        // save data
        SettingPref.setLastExchangeInputs(fragment.context, toCode, null, fromCode, null);
        fragment.updateAmounts(true);
    }

}
