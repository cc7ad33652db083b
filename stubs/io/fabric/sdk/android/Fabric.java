/*
 * Stand-in for the Fabric SDK's entry point (crash reporting), which no registry here serves.
 * Starting kits through it reports nothing anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        // Kits are ignored, and each call gives a new instance, unlike the real singleton.
        return new Fabric();
    }
}
