/*
 * Pixel sizes for one to four density-independent pixels, each computed once at class load through
 * the device utilities, for shared use in layout code.
 */
package com.bellatia.calc.health.utils;

import com.bellatia.libjee.utils.ConfigHolder;
import com.bellatia.libjee.utils.DeviceUtils;

public final class DimenConstants extends ConfigHolder {

    public static final float ONE_DP   = DeviceUtils.dpToPx(1.0f);
    public static final float TWO_DP   = DeviceUtils.dpToPx(2.0f);
    public static final float THREE_DP = DeviceUtils.dpToPx(3.0f);
    public static final float FOUR_DP  = DeviceUtils.dpToPx(4.0f);
}
