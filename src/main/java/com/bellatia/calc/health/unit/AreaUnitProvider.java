/*
 * Chooses which area units to offer from the current device language and country, both read
 * through SystemUtils and lower-cased on every call. Every result holds ten shared units from MM2
 * through AC, and a matching branch adds DM2 or a few regional units, always in enum order. The
 * tests mix country and language checks in a fixed sequence, and the first one that matches
 * decides the list. Each call builds a new array.
 */
package com.bellatia.calc.health.unit;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.SystemUtils;

public final class AreaUnitProvider {

    /**
     * The checks are substring tests taken in order, so the order settles overlaps. Language th
     * with country tw gets TARANG and RAI, not PY. Language fr with country au gets DM2, not ROOD
     * and PERCH2. A kr country beats any language.
     */
    public static AreaUnit[] getAreaUnits() {
        String language = SystemUtils.getLanguage().toLowerCase();
        String country = SystemUtils.getCountry().toLowerCase();
        // Logs the two values the choice is based on. The result does not depend on this line.
        Logger.i("UnitAreaConverter", "getUnits, lang: " + language + ", country: " + country);

        if (country.contains("kr")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.PYJA, AreaUnit.PY, AreaUnit.DAN, AreaUnit.JEONG};
        } else if (country.contains("jp")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.PY, AreaUnit.DAN};
        } else if (language.contains("th")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.TARANG, AreaUnit.RAI};
        } else if (country.contains("tw")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.PY
            };
        } else if (language.contains("hu")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.NOL
            };
        } else if (language.contains("tr")) {
            // tr and fr return the same list: the ten shared units with DM2 inserted after CM2.
            // These are the only branches that offer DM2.
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.DM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC
            };
        } else if (language.contains("fr")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.DM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC
            };
        } else if (country.contains("au")) {
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2,
                    AreaUnit.AC, AreaUnit.ROOD, AreaUnit.PERCH2
            };
        } else {
            // Fallback when no test matches: only the ten shared units, without DM2.
            return new AreaUnit[] {AreaUnit.MM2, AreaUnit.CM2, AreaUnit.M2, AreaUnit.A,
                    AreaUnit.HA, AreaUnit.KM2, AreaUnit.IN2, AreaUnit.FT2, AreaUnit.YD2, AreaUnit.AC};
        }
    }
}
