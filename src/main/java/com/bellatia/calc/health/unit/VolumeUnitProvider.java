/*
 * Chooses the volume units to offer from the device language and country, which are read through
 * SystemUtils, lower-cased and logged on every call. There are four lists: one for a kr or jp
 * country, one for the ru language, one for the br country, and a fallback. They share most units
 * and differ only by a few entries, each kept in enum order. Every call builds a new array.
 */
package com.bellatia.calc.health.unit;

import com.bellatia.calc.health.log.Logger;
import com.bellatia.libjee.utils.SystemUtils;

public final class VolumeUnitProvider {

    /**
     * Only the first matching test counts, so language ru with country br gets DM3 but not HL, and
     * a kr or jp country overrides ru.
     */
    public static VolumeUnit[] getVolumeUnits() {
        String language = SystemUtils.getLanguage().toLowerCase();
        String country = SystemUtils.getCountry().toLowerCase();

        Logger.i("UnitVolumeConverter", "getUnits, lang: " + language + ", country: " + country);

        // This is the only list with HOP, DOE, MAL and CUP_KR, and the only one without BUSEL: 26
        // entries in all.
        if (country.contains("kr") || country.contains("jp")) {
            return new VolumeUnit[] {VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.M3, VolumeUnit.IN3,
                    VolumeUnit.FT3, VolumeUnit.YD3, VolumeUnit.GAL_UK, VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK, VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.HOP,
                    VolumeUnit.DOE, VolumeUnit.MAL,
                    VolumeUnit.CUP, VolumeUnit.CUP_KR, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS
            };

        } else if (language.contains("ru")) {
            // 24 entries: the fallback set plus DM3, which no other list offers.
            return new VolumeUnit[] {VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.DM3, VolumeUnit.M3, VolumeUnit.IN3,
                    VolumeUnit.FT3, VolumeUnit.YD3, VolumeUnit.GAL_UK, VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK, VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS,
                    VolumeUnit.BUSEL};
        } else if (country.contains("br")) {
            // 24 entries: the fallback set plus HL, which appears in no other list.
            return new VolumeUnit[] {VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L, VolumeUnit.HL,
                    VolumeUnit.CM3, VolumeUnit.M3, VolumeUnit.IN3, VolumeUnit.FT3, VolumeUnit.YD3,
                    VolumeUnit.GAL_UK, VolumeUnit.GAL_US, VolumeUnit.QT_UK, VolumeUnit.QT_US,
                    VolumeUnit.PT_UK, VolumeUnit.PT_US, VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL, VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS,
                    VolumeUnit.BUSEL
            };
        } else {
            // Fallback of 23 entries when no test matches, with neither DM3 nor HL.
            return new VolumeUnit[] {VolumeUnit.ML, VolumeUnit.DL, VolumeUnit.L,
                    VolumeUnit.CM3, VolumeUnit.M3, VolumeUnit.IN3,
                    VolumeUnit.FT3, VolumeUnit.YD3, VolumeUnit.GAL_UK, VolumeUnit.GAL_US,
                    VolumeUnit.QT_UK, VolumeUnit.QT_US, VolumeUnit.PT_UK, VolumeUnit.PT_US,
                    VolumeUnit.FL_OZ_UK, VolumeUnit.FL_OZ_US,
                    VolumeUnit.BBL,
                    VolumeUnit.CUP, VolumeUnit.CUP_UK, VolumeUnit.CUP_US,
                    VolumeUnit.TBLS, VolumeUnit.TEAS,
                    VolumeUnit.BUSEL
            };
        }
    }
}
