/*
 * A TextView that counts from a start value to a target over a set duration using a
 * nineoldandroids ValueAnimator, writing each frame's value as its text. setTargetNumber fixes
 * both end values and switches to integer mode. startRise then runs either the integer animation
 * or the two-decimal float animation. It marks the view busy until the final frame resets the
 * state and calls the end listener, and a startRise made while busy is ignored. Float mode formats
 * with decimalFormat, which only onFinishInflate creates.
 */
package com.lornera.jubao.ui.investment.purchase.success.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.nineoldandroids.animation.ValueAnimator;
import com.lornera.jubao.R;

import java.text.DecimalFormat;

/**
 * 数字平滑变化TextView
 */
public class RiseNumberTextView extends AppCompatTextView {
    private float startValue;
    private float targetValue;

    /**
     * Set to 1 by startRise and back to 0 only on an animation's last frame; startRise does
     * nothing while it is 1.
     */
    private int state = 0; // 0:idle, 1:playing

    private long duration = 1500; // 毫秒

    /**
     * Only setTargetNumber changes this, to 1; nothing sets it back to 2.
     */
    private int mode = 2; // mode 1:int , 2:float

    private DecimalFormat decimalFormat;

    private OnEndListener endListener = null;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int color = context.getResources().getColor(R.color.primary_txt_orange_thick);
        setTextColor(color);
        setTextSize(12);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each entry is the largest value with index + 1 digits; Integer.MAX_VALUE ends the table so
     * the loop in countDigits stops at 10 for any int.
     */
    static final int digitThresholds[] = new int[]{9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, Integer.MAX_VALUE};

    /**
     * Counts decimal digits by walking the thresholds; e.g. 12345 exceeds 9, 99, 999 and 9999 but
     * not 99999, giving index 4 and a result of 5. Zero and negatives return 1.
     */
    static int countDigits(int i) {
        int index = 0;
        while(i > digitThresholds[index]) {
            index++;
        }
        return index + 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.decimalFormat = new DecimalFormat("##0.00");
    }

    public interface OnEndListener {
        void onEnd();
    }

    /**
     * Values are shown with two decimals. Once animation.getAnimatedFraction() reaches 1.0, state returns to idle
     * and endListener fires, so startRise can run again.
     */
    private void startFloatAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, targetValue);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is read back through its string form and formatted with
                // "##0.00", e.g. 3.14159 is shown as "3.14".
                RiseNumberTextView.this.setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
                // The fraction reaches 1 only on the final frame, so the state reset and the end
                // listener happen once per run.
                if (animation.getAnimatedFraction() >= 1.0f) {
                    state = 0;
                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    private void startIntAnimation() {
        // Both ends are truncated to int, so each frame shows a whole number.
        ValueAnimator animator = ValueAnimator.ofInt(new int[]{(int) startValue, (int) targetValue});
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RiseNumberTextView.this.setText(animation.getAnimatedValue().toString());
                if (animation.getAnimatedFraction() >= 1.0f) {
                    state = 0;

                    if (endListener != null) {
                        endListener.onEnd();
                    }
                }
            }
        });
        animator.start();
    }

    public boolean isRunning() {
        return state == 1;
    }

    public void startRise() {
        if (!isRunning()) {
            state = 1;
            if (mode == 1) {
                startIntAnimation();
            } else {
                startFloatAnimation();
            }
        }
    }

    /**
     * For targets above 1000 the count starts 10^(digits - 2) below the target; e.g. 12345 has 5
     * digits, so it starts at 11345. Smaller targets start at half, using integer division, so 45
     * starts at 22.
     */
    public void setTargetNumber(int number) {
        targetValue = (float) number;
        mode = 1;
        // 大数时起始值只比终点值少 10 的 (位数 - 2) 次方
        if (number > 1000) {
            this.startValue = targetValue - (float) Math.pow(10, countDigits(number) - 2);
        } else {
            this.startValue = number / 2;
        }
    }

    public void setDuration(long _duration) {
        this.duration = _duration;
    }

    public void setOnEndListener(OnEndListener l) {
        this.endListener = l;
    }
}
