/*
 * Stand-in for the curtain UI kit's header wave animator
 * (com.eking.curtain.HeaderWave.HeaderWaveAnimator): moves the waves of a HeaderWaveView, one full
 * cycle every 2 seconds, from start() until stop().
 */
package com.eking.curtain.HeaderWave;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

public class HeaderWaveAnimator {

    private final HeaderWaveView view;
    private ValueAnimator animator;

    public HeaderWaveAnimator(HeaderWaveView view) {
        this.view = view;
    }

    public void start() {
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> view.setPhase((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
