/*
 * Starts an endless rotation on a view and hands the animator back; the caller must cancel it to
 * stop the spin.
 */
package com.gm.clear.ease.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** Endless spin for the scanning rings. */
public class AnimatorFXUtils {
    public static ObjectAnimator startAnimal(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        // Each turn runs 0 to 360 degrees in 1000 ms. The linear interpolator keeps the speed even
        // across the wrap from 360 to 0, so the turns join without a pause.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }
}
