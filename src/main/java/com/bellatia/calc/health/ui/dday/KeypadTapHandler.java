package com.bellatia.calc.health.ui.dday;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.calc.health.ui.view.KeypadKey;
import com.bellatia.calc.health.ui.view.KeypadListener;

/**
 * Maps every keypad key to a CalculatorFragment action and always reports the tap as handled.
 */
final class KeypadTapHandler implements KeypadListener {

    KeypadTapHandler(CalculatorFragment calculatorfragment) {
        fragment = calculatorfragment;
    }

    @Override
    public final boolean onKeyPressed(KeypadKey key)
    {
        Logger.i("CalculatorFragment", (new StringBuilder("onKeyTap: ")).append(key).toString());
        // Keys not listed fall to onFunctionKey via default, so new keys need no case here.
        switch (key) {
            case MC:
            case MP:
            case MM:
            case MR:
                // All four memory keys share one handler, which receives the key to tell them
                // apart.
                fragment.onMemoryKey(key);
                break;
            case CLEAR:
                fragment.onClearKey();
                break;
            case PERCENT:
                fragment.onOperatorKey("%");
                break;
            case PLUSMINUS:
                // Sign change travels as the operator string "±" rather than through a separate
                // method.
                fragment.onOperatorKey("±");
                break;
            case DIVIDE:
                fragment.onOperatorKey("/");
                break;
            case MULTIPLY:
                fragment.onOperatorKey("*");
                break;
            case MINUS:
                fragment.onOperatorKey("-");
                break;
            case PLUS:
                fragment.onOperatorKey("+");
                break;
            case DOT:
                fragment.onDotKey();
                break;
            case RESULT:
                fragment.onResultKey();
                break;
            case NUM0: fragment.onNumberKey(0); break;
            case NUM1: fragment.onNumberKey(1); break;
            case NUM2: fragment.onNumberKey(2); break;
            case NUM3: fragment.onNumberKey(3); break;
            case NUM4: fragment.onNumberKey(4); break;
            case NUM5: fragment.onNumberKey(5); break;
            case NUM6: fragment.onNumberKey(6); break;
            case NUM7: fragment.onNumberKey(7); break;
            case NUM8: fragment.onNumberKey(8); break;
            case NUM9: fragment.onNumberKey(9); break;
            case DEGRAD: {
                fragment.toggleDegRad();
                break;
            }
            // Double zero is two single zero presses in order, so the fragment sees no separate
            // key.
            case NUM00:
                fragment.onNumberKey(0);
                fragment.onNumberKey(0);
                break;
            default:
                fragment.onFunctionKey(key);
                break;
        }
        // Returning true even for unrecognised keys marks every tap as consumed.
        return true;
    }

    final CalculatorFragment fragment;
}
