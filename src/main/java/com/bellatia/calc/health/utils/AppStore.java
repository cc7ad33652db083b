/*
 * Store targets; Application compares against these constants to pick store-specific URLs.
 */
package com.bellatia.calc.health.utils;

public enum AppStore {
    GOOGLEPLAY, TSTORE, SAMSUNGAPPS, AMAZON, XIAOMI, OTHERS
}
