package com.bellatia.calc.health.unit;

/**
 * Only four constants exist; the provider returns every one of them.
 */
public enum TemperatureUnit {
    C,
    F, // fahrenheit
    K, // kelvin
    R  // rankine
}
