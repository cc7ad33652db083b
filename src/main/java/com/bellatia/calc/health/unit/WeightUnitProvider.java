/*
 * Chooses the weight units to offer from the device country. The language is read and logged but
 * does not affect the result. A kr country adds DON, NYANG, GEUN and GWAN after CARAT, while gb,
 * ie, au or ca adds STONE_UK after T_US.
 */
package com.bellatia.calc.health.unit;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.SystemUtils;

public final class WeightUnitProvider {

    public static WeightUnit[] getWeightUnits() {
        String language = SystemUtils.getLanguage().toLowerCase();
        String country = SystemUtils.getCountry().toLowerCase();

        Logger.i("UnitWeightConverter", "getUnits, lang: " + language + ", country: " + country);

        // kr is tested first, then the group of four countries; here ca is a country test. The
        // branches return 15, 12, and 11 entries for the fallback.
        if (country.contains("kr")) {
            return new WeightUnit[]{WeightUnit.MG, WeightUnit.G, WeightUnit.KG,
                    WeightUnit.T, WeightUnit.T_UK, WeightUnit.T_US, WeightUnit.GR,
                    WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT, WeightUnit.DON, WeightUnit.NYANG,
                    WeightUnit.GEUN, WeightUnit.GWAN, WeightUnit.OZ_T};
        } else if (country.contains("gb") || country.contains("ie")
                || country.contains("au") || country.contains("ca")) {
            return new WeightUnit[]{WeightUnit.MG, WeightUnit.G, WeightUnit.KG,
                    WeightUnit.T, WeightUnit.T_UK, WeightUnit.T_US,
                    WeightUnit.STONE_UK,
                    WeightUnit.GR,
                    WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT, WeightUnit.OZ_T};
        } else {
            return new WeightUnit[]{WeightUnit.MG, WeightUnit.G, WeightUnit.KG,
                    WeightUnit.T, WeightUnit.T_UK, WeightUnit.T_US, WeightUnit.GR,
                    WeightUnit.OZ, WeightUnit.LB,
                    WeightUnit.CARAT, WeightUnit.OZ_T};
        }
    }
}
