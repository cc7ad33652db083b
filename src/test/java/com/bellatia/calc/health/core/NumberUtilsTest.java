/*
 * Checks NumberUtils output under the en-US qualifier, then under a Korean default locale.
 */
package com.bellatia.calc.health.core;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class NumberUtilsTest {

    @Test
    public void numbersShowGroupedWithTheirDecimalPlaces() {
        assertEquals("1,234,567.105", NumberUtils.formatNumber("1234567.105", false));
        // With true, a long value becomes eight significant digits times ten to its exponent,
        // marked up in HTML.
        assertEquals("1.2345679×10<sup><small><small>16</small></small></sup>",
                NumberUtils.formatNumber("12345678901234567", true));
        // The tie at .565 rounds up to .57, not to the even digit.
        assertEquals("1,234.57", NumberUtils.formatWithDecimals("1234.565", 2));
        assertEquals("1,234.5", NumberUtils.formatDouble(1234.5));
        assertEquals("1234.5", NumberUtils.formatFixed(1234.5));
    }

    @Test
    public void currencyTakesTheLocaleSymbolAsPrefixOrSuffix() {
        assertEquals("$1,234.57", NumberUtils.formatCurrencyWithDigits(1234.567, 2));
        assertEquals(2, NumberUtils.currencyDecimalDigits());
        Locale.setDefault(Locale.KOREA);
        // The Korean currency takes no decimals and puts its symbol after the number.
        assertEquals("1,235원", NumberUtils.formatCurrencyWithDigits(1234.56, 0));
        assertEquals(0, NumberUtils.currencyDecimalDigits());
    }
}
