/*
 * Routes the exchange screen's keypad presses. Clear and result are handled here, DEL can be
 * passed back to the caller, and every other key goes to the from field through setKey.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.core.NumberUtils;
import com.bellatia.calc.health.ui.activity.MainActivity;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class ExchangeKeypadListener implements KeypadListener {

    final ExchangeFragment fragment;

    ExchangeKeypadListener(ExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKeyPressed(KeypadKey key) {
        // Returns false only for DEL while the right drawer is open. Every other key is consumed.
        boolean consumed = true;

        // if clear, reset all
        if (key == KeypadKey.CLEAR && fragment.keypadView.getClearButtonState() == 0) {
            // CLEAR is handled here only while the keypad reports clear state 0; in any other
            // state it falls to setKey like an ordinary key.
            fragment.fromEditText.setTextWithFormat("");
        } else if (key == KeypadKey.DEL && ((MainActivity) fragment.activity).isRightDrawerOpen()) {
            consumed = false;
        } else if (key == KeypadKey.RESULT) {
            // A non-zero result state means the last collapse left no operator, so RESULT now
            // closes the keypad. For "2+3", the first RESULT collapses it; if no operator remains,
            // the state becomes 1 and the next RESULT hides the keypad.
            if (fragment.keypadView.getResultState() != 0)
                fragment.hideKeypad();
            else {
                fragment.fromEditText.collapseOperation();
                if (fragment.keypadView != null) {
                    String expression = fragment.fromEditText.getExpression();
                    if (NumberUtils.hasOperator(expression))
                        fragment.keypadView.setResultState(0);
                    else
                        fragment.keypadView.setResultState(1);
                }
            }
        } else
            fragment.fromEditText.setKey(key, fragment);

        return consumed;
    }

}
