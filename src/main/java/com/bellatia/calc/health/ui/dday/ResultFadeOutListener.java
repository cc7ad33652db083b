/*
 * Adds only a constructor, so when a fade ends the result layout is set GONE exactly as at the end
 * of the slide-in.
 */
package com.bellatia.calc.health.ui.dday;

/**
 * Ends the interest result panel's 300 ms fade-out while the keypad slides in. It does what the
 * slide-in's end does: the panel is set GONE, by whichever of the two ends first.
 */
final class ResultFadeOutListener extends InterestKeypadSlideInListener {

    ResultFadeOutListener(InterestFragment fragment) {
        super(fragment);
    }
}
