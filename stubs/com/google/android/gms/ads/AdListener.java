/*
 * Stand-in for Google Mobile Ads' ad events (see AdView); the stand-in ads never call it.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded; the real class also has onAdFailedToLoad and onAdClosed.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
