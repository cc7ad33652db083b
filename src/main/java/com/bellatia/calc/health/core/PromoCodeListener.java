/*
 * Receives the extra code, whether it equals 30000, campaign name and message.
 */
package com.bellatia.calc.health.core;

public interface PromoCodeListener {
    void onPromoCodeResult(int statusCode, boolean ok, String campaignName, String statusMsg);
}
