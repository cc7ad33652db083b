/*
 * Translates keypad presses into calls on a CalculatorFragment. Each KeypadKey is logged, then a
 * switch maps it to one of the fragment's input methods: digits go as ints, operators as
 * one-character strings, and memory keys as the key itself. The handler keeps no state beyond the
 * fragment reference, so what a press does depends only on the fragment's own state.
 */
package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

final class KeypadTapHandler implements KeypadListener {

    KeypadTapHandler(CalculatorFragment calculatorfragment) {
        fragment = calculatorfragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key)
    {
        // Every key is logged before dispatch, under the tag CalculatorFragment, including keys
        // that reach the default branch.
        Logger.i("CalculatorFragment", (new StringBuilder("onKeyTap: ")).append(key).toString());
        // Keys not listed fall to inputExtraOperator via default, so new keys need no case here.
        switch (key) {
            // The four memory keys share one call and pass the key unchanged, leaving the fragment
            // to tell them apart.
            case MC:
            case MP:
            case MM:
            case MR:
                fragment.inputMemory(key);
                break;
            case CLEAR:
                fragment.inputClear();
                break;
            // Percent and sign change use the same inputOperator path as the four arithmetic
            // operators, as the strings "%" and "±".
            case PERCENT:
                fragment.inputOperator("%");
                break;
            case PLUSMINUS:
                fragment.inputOperator("±");
                break;
            case DIVIDE:
                fragment.inputOperator("/");
                break;
            case MULTIPLY:
                fragment.inputOperator("*");
                break;
            case MINUS:
                fragment.inputOperator("-");
                break;
            case PLUS:
                fragment.inputOperator("+");
                break;
            case DOT:
                fragment.inputDot();
                break;
            case RESULT:
                fragment.inputEquals();
                break;
            case NUM0: fragment.inputNumber(0); break;
            case NUM1: fragment.inputNumber(1); break;
            case NUM2: fragment.inputNumber(2); break;
            case NUM3: fragment.inputNumber(3); break;
            case NUM4: fragment.inputNumber(4); break;
            case NUM5: fragment.inputNumber(5); break;
            case NUM6: fragment.inputNumber(6); break;
            case NUM7: fragment.inputNumber(7); break;
            case NUM8: fragment.inputNumber(8); break;
            case NUM9: fragment.inputNumber(9); break;
            case DEGRAD: {
                fragment.toggleDegRad();
                break;
            }
            // The double-zero key is sent as two single zero presses, so it follows exactly the
            // input rules of tapping 0 twice.
            case NUM00:
                fragment.inputNumber(0);
                fragment.inputNumber(0);
                break;
            default:
                fragment.inputExtraOperator(key);
                break;
        }
        // Returns true for every key, default branch included, so the caller always treats the
        // press as handled.
        return true;
    }

    /**
     * Receives every dispatched key; set once in the constructor.
     */
    final CalculatorFragment fragment;
}
