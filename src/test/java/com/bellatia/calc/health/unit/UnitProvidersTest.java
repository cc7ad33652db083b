/*
 * Checks that the length and weight unit lists depend on the default Locale: a country adds its
 * own units, and a language can choose units before the country is consulted. Each test changes
 * Locale.getDefault, and restoreLocale puts back the locale saved at construction so later tests
 * see the usual one.
 */
package com.bellatia.calc.health.unit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;

public class UnitProvidersTest {

    /**
     * Read when JUnit creates the test instance, before any test changes the default.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void countryAddsItsOwnUnits() {
        Locale.setDefault(Locale.KOREA);
        assertTrue(Arrays.asList(LengthUnitProvider.getLengthUnits()).contains(LengthUnit.JA));
        assertTrue(Arrays.asList(WeightUnitProvider.getWeightUnits()).contains(WeightUnit.GEUN));
        // Country units do not merely extend the list: the Korean length list leaves DM out.
        assertFalse(Arrays.asList(LengthUnitProvider.getLengthUnits()).contains(LengthUnit.DM));

        Locale.setDefault(Locale.UK);
        assertTrue(Arrays.asList(WeightUnitProvider.getWeightUnits()).contains(WeightUnit.STONE_UK));
        assertFalse(Arrays.asList(WeightUnitProvider.getWeightUnits()).contains(WeightUnit.GEUN));
    }

    @Test
    public void languageChoosesLengthUnitsBeforeCountryFallback() {
        Locale.setDefault(Locale.FRANCE);
        assertTrue(Arrays.asList(LengthUnitProvider.getLengthUnits()).contains(LengthUnit.LIEUE));
        Locale.setDefault(new Locale("ca", "ES"));
        assertTrue(Arrays.asList(LengthUnitProvider.getLengthUnits()).contains(LengthUnit.LEGUA));
        Locale.setDefault(Locale.US);
        // Under the US locale the list is exactly these units in this order, metric then imperial,
        // with no local additions.
        assertArrayEquals(new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M,
                LengthUnit.KM, LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE},
                LengthUnitProvider.getLengthUnits());
    }
}
