package com.bellatia.calc.health.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DecimalInputFilter {

    Pattern pattern;

    public DecimalInputFilter(int digitsBeforeDecimal,int digitsAfterDecimal) {
        // Empty, "-" and "." also match, so partly typed input passes; with (3,2), "-123.45"
        // passes and "1234" fails.
        pattern = Pattern.compile("-?[0-9]{0,"+digitsBeforeDecimal+"}+((\\.[0-9]{0,"+digitsAfterDecimal+"})?)||(\\.)?");
    }

    // Returns true when the text is not a decimal number within the configured digit limits
    public final boolean isInvalid(CharSequence source) {
        Matcher matcher = pattern.matcher(source);
        return !matcher.matches();
    }
}
