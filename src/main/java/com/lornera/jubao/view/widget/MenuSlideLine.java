/*
 * Draws a tab indicator line and slides it sideways with a translate animation so it sits under
 * the chosen tab. The tab width is the screen width divided by the tab count attribute, which
 * defaults to 3. onMeasure computes startOffset, which centres the line inside one tab. The first
 * layout animates the line into the first tab, and setMenuLine moves it from the last target
 * offset to the new one.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

/**
 * 菜单的滑动指示线
 *
 */
public class MenuSlideLine extends View {
    private int tabCount;
    private int tabWidth;
    private int measuredWidth;
    private int startOffset;
    /**
     * Last animation target in pixels. A value of 0 means the line is not yet placed, and onLayout
     * uses that to trigger the first placement.
     */
    private float currentOffset;
    private int screenWidth;
    private LinearLayout.LayoutParams lineParams;
    private int duration;

    public MenuSlideLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.lineParams = new LinearLayout.LayoutParams(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuSlideLine);
        try {
            duration = a.getInt(R.styleable.MenuSlideLine_mslDuration, 300);
            tabCount = a.getInt(R.styleable.MenuSlideLine_mslCount, 3);
        } finally {
            a.recycle();
        }
        screenWidth = CommonUtil.getScreenWidth();
        // Integer division. For example, a 1080 px screen with 3 tabs gives 360, and a tab count
        // of 0 would throw ArithmeticException.
        tabWidth = screenWidth / tabCount;
        currentOffset = 0;
    }

    /**
     * 动画显示底部线从fromOffset到toOffset
     */
    public void animateLine(float fromOffset, float toOffset) {
        Animation animation = new TranslateAnimation(fromOffset, toOffset, 0, 0);
        // fillAfter keeps the line drawn at its end point, but its real layout position does not
        // move, so every offset is measured from the original position.
        animation.setFillAfter(true);
        animation.setDuration(duration);
        this.startAnimation(animation);
        currentOffset = toOffset;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineParams.leftMargin = startOffset;
        // Runs only while currentOffset is 0. If startOffset is also 0, the animation goes from 0
        // to 0 and currentOffset stays 0, so every layout repeats it.
        if (currentOffset == 0) {
            animateLine(0, startOffset);
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (measuredWidth <= 0) {
            measuredWidth = tabWidth;
        }

        // For a tab width of 360 and a line width of 120, startOffset is 120. A zero width from
        // the spec falls back to the full tab width, which gives an offset of 0.
        startOffset = (tabWidth - measuredWidth) / 2;
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    /**
     * 将指示线移动到指定菜单下
     *
     * @param tabIndex 菜单的位置
     */
    public void setMenuLine(int tabIndex) {
        // For example, tab 2 with a tab width of 360 and a startOffset of 120 targets 2 × 360 +
        // 120 = 840.
        int toOffset = tabIndex * tabWidth + startOffset;
        animateLine(currentOffset, toOffset);
    }

}
