/*
 * Inherits only empty callbacks from VatKeypadSlideInListener, so nothing happens when the fade
 * ends.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Listens to the fade that showKeypad builds for the VAT screen. As with the keypad's slide-in,
 * there is no result panel to put away on this screen, so it ends the same way.
 */
final class VatFadeOutListener extends VatKeypadSlideInListener {

    VatFadeOutListener(VatFragment fragment) {
        super(fragment);
    }
}
