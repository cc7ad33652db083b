/*
 * Exposes the DeviceInfo.hasHoneycombApi flag through a static method, and only reads that flag.
 */
package com.bellatia.libjee.utils;

public final class CurrentVersion {

    public static boolean isHoneyCombOrLater() {
        return DeviceInfo.hasHoneycombApi;
    }
}
