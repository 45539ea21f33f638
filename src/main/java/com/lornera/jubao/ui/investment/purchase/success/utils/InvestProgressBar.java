/*
 * Inflates a layout with a heart view, a movable middle view and a mask view, and shows progress
 * by shrinking the middle view horizontally toward its right edge with a ScaleAnimation. Both
 * animateToProgress and setColorsAndProgress build a fresh animation from the progress and then
 * call playAnimation. playAnimation applies whatever duration setDuration stored, so setDuration
 * has to be called before them to take effect. centerMiddleView does not animate; it sets equal
 * side margins once layout has given the middle view a width.
 */
package com.lornera.jubao.ui.investment.purchase.success.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.util.BigDecimalUtil;

public class InvestProgressBar extends RelativeLayout {

    private long duration = 1L;

    private View maskView;
    private View heartView;
    private View middleView;

    public InvestProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.util_invest_progress_bar, this);

        heartView = findViewById(R.id.progress_heart);
        middleView = findViewById(R.id.progress_middle_movable);
        maskView = findViewById(R.id.progress_mask);
    }

    /**
     * Holds the animation built by the last call to animateToProgress or setColorsAndProgress;
     * playAnimation reads it, so one of those must have run before playAnimation is called
     * directly.
     */
    ScaleAnimation scaleAnimation;

    public void playAnimation() {
        scaleAnimation.setDuration(duration);
        // Fill-after keeps the final scale once the animation ends; without it the middle view
        // would spring back to full width.
        scaleAnimation.setFillAfter(true);
        middleView.setAnimation(scaleAnimation);
        scaleAnimation.startNow();
    };

    public void animateToProgress(float progress) {
        // X scale runs from 1 to 1 - progress and Y stays 1, with the pivot at the right edge and
        // vertical centre; e.g. progress 0.3 leaves the middle view at 70% width, still touching
        // the right side.
        scaleAnimation = new ScaleAnimation(
                1f, (float) BigDecimalUtil.subtract(1.0d, progress), 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        playAnimation();
    }

    public void setColorsAndProgress(int heartDrawable, int middleDrawable, int maskDrawable, float progress) {

        this.heartView.setBackgroundColor(heartDrawable);
        this.middleView.setBackgroundColor(middleDrawable);
        this.maskView.setBackgroundResource(maskDrawable);

        scaleAnimation = new ScaleAnimation(
                1f, (float) BigDecimalUtil.subtract(1.0d, progress), 1f, 1f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        playAnimation();
    }

    public void setDuration(long _duration) {
        this.duration = _duration;
    }

    public void centerMiddleView(final float progress) {

        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.middleView.getLayoutParams();

        this.middleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed on its first call, so the margins are computed once; the
                // setLayoutParams below triggers another layout pass that would otherwise re-run
                // this.
                middleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Each side margin is width × (1 - progress) / 2; e.g. width 200 px and progress
                // 0.4 give multi 0.3 and margins of 60 px, leaving 80 px centred.
                double multi = BigDecimalUtil.divide(BigDecimalUtil.subtract(1.0d, progress), 2.0d, 2);
                int margin = new Float(BigDecimalUtil.multiply(middleView.getWidth(), multi)).intValue();

                params.setMargins(margin, 0, margin, 0);
                middleView.setLayoutParams(params);
            }
        });
    }

}
