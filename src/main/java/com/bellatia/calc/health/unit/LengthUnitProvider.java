/*
 * Selects the length units to offer from the device language and country, lower-cased and read
 * again on each call. Most lists share ten units from MM through NMILE. A matching branch appends
 * one or more regional units after NMILE, and the kr and jp branches also leave out DM. Each call
 * returns a new array.
 */
package com.bellatia.calc.health.unit;

import com.bellatia.libjee.utils.SystemUtils;

public final class LengthUnitProvider {

    /**
     * Tests run in this order: kr, jp, fr, se, then es or ca, and the first match wins. For
     * example, language es with country se yields MIL rather than LEGUA. Here ca is checked
     * against the language, not the country.
     */
    public static LengthUnit[] getLengthUnits() {
        String language = SystemUtils.getLanguage().toLowerCase();
        String country = SystemUtils.getCountry().toLowerCase();

        if (country.contains("kr")) {
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.JA, LengthUnit.GAN, LengthUnit.JEONG, LengthUnit.LI};

        } else if (country.contains("jp")) {
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.JA, LengthUnit.GAN};
        } else if (language.contains("fr")) { // fr
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.LIEUE};
        } else if (country.contains("se")) {
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.MIL};
        } else if (language.contains("es") || language.contains("ca")) {
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE,
                    LengthUnit.LEGUA};
        } else {
            // Fallback when no test matched: the ten shared units only.
            return new LengthUnit[] {LengthUnit.MM, LengthUnit.CM, LengthUnit.DM, LengthUnit.M, LengthUnit.KM,
                    LengthUnit.IN, LengthUnit.FT, LengthUnit.YD, LengthUnit.MILE, LengthUnit.NMILE};
        }
    }
}
