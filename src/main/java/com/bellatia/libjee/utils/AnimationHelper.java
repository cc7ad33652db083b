/*
 * Builds a two-phase pulse scale on the view's centre. The first ScaleAnimation goes from
 * scaleSize to scaleSize*percent over 100 ms while decelerating, and the second goes back from
 * scaleSize*percent to scaleSize while accelerating.
 */
package com.bellatia.libjee.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

public final class AnimationHelper {
    public static AnimationSet createScaleAnimation(float scaleSize, float percent) {
        // With false, each child keeps its own interpolator instead of sharing one set on the
        // AnimationSet.
        AnimationSet animationSet = new AnimationSet(false);

        // part1
        ScaleAnimation scaleAnim = new ScaleAnimation(
                scaleSize, scaleSize * percent, scaleSize, scaleSize * percent,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        scaleAnim.setInterpolator(new DecelerateInterpolator());
        animationSet.addAnimation(scaleAnim);

        // part2
        scaleAnim = new ScaleAnimation(
                scaleSize * percent, scaleSize, scaleSize * percent, scaleSize,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(100);
        // The offset equals the first part's duration, so this phase starts as the first ends. For
        // example, scaleSize 1 and percent 0.9 scale 1 to 0.9 over 0–100 ms, then 0.9 to 1 over
        // 100–200 ms.
        scaleAnim.setStartOffset(100);
        scaleAnim.setInterpolator(new AccelerateInterpolator());
        animationSet.addAnimation(scaleAnim);

        return animationSet;
    }
}
