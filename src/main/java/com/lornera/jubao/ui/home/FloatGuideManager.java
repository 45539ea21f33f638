/*
 * Slides a floating guide view sideways with a bouncing translationX animation, moving it between
 * 0 and three fifths of its width. The constructor chosen sets the trigger: a touch on an anchor
 * view or a scroll of a PullToRefreshScrollView. Either trigger toggles only while visible is
 * true, so it only pushes the view aside. The visible and animating flags are shared by the
 * trigger, click and animation listeners, and toggleGuide ignores calls while an animation runs.
 */
package com.lornera.jubao.ui.home;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

public class FloatGuideManager {
    private final View targetView;
    private PullToRefreshScrollView scrollView;
    private View anchorView;
    /**
     * True while translationX is at 0; toggleGuide sets it to false once the view starts moving
     * out.
     */
    private boolean visible = true;
    /**
     * Kept in step by animatorListener and blocks toggleGuide while true.
     */
    private boolean animating;

    public FloatGuideManager(View imgView, View anchor) {
        targetView = imgView;
        anchorView = anchor;
        // Returning false leaves the touch unconsumed, so the anchor's own touch handling still
        // runs.
        this.anchorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isGuideVisible()) {
                    toggleGuide();
                }
                return false;
            }
        });
    }

    /**
     * In this form anchorView stays null and no touch listener is attached.
     */
    public FloatGuideManager(View imgView, PullToRefreshScrollView pullToRefreshScrollView) {
        targetView = imgView;
        scrollView = pullToRefreshScrollView;
        bindScrollListener();
    }


    /**
     * Animates to an absolute translationX over 1000 ms; the listener flags the run so overlapping
     * toggles are refused.
     */
    private void animateTranslation(float distance) {
        ObjectAnimator viewAnimator = ObjectAnimator.ofFloat(targetView, "translationX", new float[]{distance});
        viewAnimator.setInterpolator(new BounceInterpolator());
        viewAnimator.setDuration(1000);
        viewAnimator.addListener(animatorListener);
        viewAnimator.start();
    }

    private void bindScrollListener() {
        scrollView.setScrollListener(new PullToRefreshScrollView.ScrollListener() {
            @Override
            public void onScroll() {
                if (FloatGuideManager.this.isGuideVisible()) {
                    FloatGuideManager.this.toggleGuide();
                }
            }
        });
    }

    /**
     * Cancel also clears animating; otherwise a cancelled animation would block every later
     * toggle.
     */
    public Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private void hideGuide() {
        animateTranslation(0f);
    }

    private void showGuide() {
        // The result is integer arithmetic before widening; for example, a width of 200 gives
        // 3*200/5 = 120. Before layout the measured width is 0, so the view does not move.
        animateTranslation(3 * (targetView.getMeasuredWidth()) / 5);
    }

    public void setClickListener(final View.OnClickListener listener) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener fires only when the view is at rest and no animation is running.
                // Toggling happens on every click, so a click on the shifted view brings it back
                // without calling the listener.
                if (visible && !animating)
                    listener.onClick(view);
                toggleGuide();
            }
        });
    }

    public boolean isGuideVisible() {
        return visible;
    }

    public void toggleGuide() {
        if (null == targetView || animating) return;

        if (visible) {
            showGuide();
        } else {
            hideGuide();
        }
        // Flips only after an animation has been started, since the early return skips both steps.
        visible = !visible;
    }
}
