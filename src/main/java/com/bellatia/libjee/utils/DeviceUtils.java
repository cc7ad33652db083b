/*
 * Adds nothing to DeviceInfo; it makes the same public static helpers reachable under a second,
 * final class name.
 */
package com.bellatia.libjee.utils;

public final class DeviceUtils extends DeviceInfo {
}
