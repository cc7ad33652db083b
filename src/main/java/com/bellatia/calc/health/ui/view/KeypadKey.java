/*
 * Every key a keypad can report. Listeners compare against these constants, for example CLEAR,
 * DEL, RESULT and DOT in the loan and VAT listeners.
 */
package com.bellatia.calc.health.ui.view;

/**
 * A key of the keypads, passed by KeypadView.playKeyFeedback to its KeypadListener.
 */
public enum KeypadKey {
    NUM0, NUM1, NUM2, NUM3, NUM4, NUM5, NUM6, NUM7, NUM8, NUM9, NUM00,
    DOT, PLUS, MINUS, MULTIPLY, DIVIDE, PERCENT, PLUSMINUS, RESULT, CLEAR, DEL,
    MC, MR, MP, MM, DEGRAD,
    SIN, COS, TAN, ARCSIN, ARCCOS, ARCTAN, E, PI, RAND,
    FACT, SQUARE, CUBE, DIVIDEX, ROOT, LOG, LN,
}
