/*
 * TextWatcher that reformats an EditText's number after each edit. It strips the locale's grouping
 * separators, turns the locale decimal separator into a dot, and passes the plain number to
 * NumberUtils.formatGrouped. The field is rewritten only when the result is non-empty and differs
 * from the current text, and the cursor then moves to the end.
 */
package com.bellatia.calc.health.ui.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bellatia.calc.health.core.NumberUtils;

import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Keeps a number typed into an EditText shown with grouping separators, e.g. "12345.5" as
 * "12,345.5"; text that is no number is left as it is. Subclasses read the value with the grouping
 * separators removed.
 */
public class NumericTextWatcher implements TextWatcher {
    private final EditText editText;

    public NumericTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field's own text: a subclass may have replaced it while s was being changed.
        final Editable text = editText.getText();
        final String grouping = "" + new DecimalFormatSymbols(Locale.getDefault()).getGroupingSeparator();
        final String formatted = NumberUtils.formatGrouped(
                text.toString().replace(grouping, "").replace(NumberUtils.decimalSeparator(), "."));
        if (formatted.length() > 0 && !formatted.equals(text.toString())) {
            // Replacing the text fires afterTextChanged again; that nested pass stops once
            // formatting gives back the text already in the field, so one rewrite ends the loop.
            text.replace(0, text.length(), formatted);
            editText.setSelection(editText.length());
        }
    }
}
