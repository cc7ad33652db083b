/*
 * Maps each FuelMode ordinal to a fixed case number from 1 to 3, built once when the class loads.
 */
package com.bellatia.calc.health.ui.dday;

// Lookup table used when switching over FuelMode values
final class FuelModeSwitchMap {

    /**
     * The array is sized by the number of enum constants; any ordinal without an entry keeps the
     * value 0.
     */
    static final int[] $SwitchMap$com$jee$calc$health$ui$dday$FuelMode;

    static {
        $SwitchMap$com$jee$calc$health$ui$dday$FuelMode = new int[FuelMode.values().length];
        // Each assignment is wrapped separately, so a NoSuchFieldError for one constant still
        // leaves the other entries filled.
        try {
            $SwitchMap$com$jee$calc$health$ui$dday$FuelMode[FuelMode.FUEL_ECONOMY.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {}
        try {
            $SwitchMap$com$jee$calc$health$ui$dday$FuelMode[FuelMode.FUEL_USED.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {}
        try {
            $SwitchMap$com$jee$calc$health$ui$dday$FuelMode[FuelMode.FUEL_DISTANCE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {}
    }
}
