/*
 * Gives the base countdown view a fixed look. The base constructor calls these getters while it
 * builds each digit box, so every digit gets 35-pixel white text, 2dp corners, and one shared hex
 * color for both fill and stroke. Colors are written without '#', which TextViewBuilder adds
 * before parsing.
 */
package com.lornera.jubao.view.widget.downtimer;

import android.content.Context;
import android.util.AttributeSet;

import com.lornera.jubao.view.widget.downtimer.base.BaseCountDownTimerView;

public class GiftDownTimerView extends BaseCountDownTimerView {
    public GiftDownTimerView(Context context) {
        this(context, null);
    }

    public GiftDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getTextSize() {
        return 35;
    }

    @Override
    protected String getTextColor() {
        return "ffffff";
    }

    @Override
    protected String getBackgroundColor() {
        return "4d0c0b";
    }

    @Override
    protected int getCornerRadius() {
        return 2;
    }

    @Override
    protected String getStrokeColor() {
        return "4d0c0b";
    }
}
