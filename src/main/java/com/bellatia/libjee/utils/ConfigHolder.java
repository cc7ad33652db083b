/*
 * Holds two private static cache slots that start as null and -1, and declares no methods.
 */
package com.bellatia.libjee.utils;

public class ConfigHolder {

    private static String cachedName = null;

    private static int cachedIndex = -1;
}
