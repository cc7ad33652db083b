/*
 * Reuses DiscountSlideInListener unchanged under a second name; it adds no behavior.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Ends the results' fade-out: the results are hidden, as at the end of the keypad slide-in.
 */
final class FadeOutListener extends DiscountSlideInListener {

    FadeOutListener(DiscountFragment screen) {
        super(screen);
    }
}
