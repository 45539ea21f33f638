/*
 * Builds a horizontal row of six digit boxes split by two colons as HH:MM:SS, and rewrites those
 * boxes from a total count of seconds. The constructor creates each box through createDigit. That
 * method asks the subclass for colors, text size and corner radius and passes them to
 * TextViewBuilder, so the styling is fixed once at construction. setSecond is the only method here
 * that changes the shown digits. setBackgroundColor recolors the six boxes but leaves the colons
 * alone.
 */
package com.lornera.jubao.view.widget.downtimer.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.util.CommonUtil;

/**
 * Countdown view showing hours, minutes and seconds as separate digits.
 */
public abstract class BaseCountDownTimerView extends LinearLayout {
    private Context context;
    private long downTime;                       //下降时间
    private CountDownCallbacks.CountDownFinishListener finishListener;
    private CountDownCallbacks.CountDownTickListener tickListener;

    private TextView hourTens;                     //倒计时 - 10位 hours
    private TextView hourOnes;                   //倒计时 - 1个 hours
    private TextView minuteTens;                 //倒计时 - 10位 minutes
    private TextView minuteOnes;                 //倒计时 - 1个 minutes
    private TextView secondTens;                 //倒计时 - 10位 seconds
    private TextView secondOnes;                 //倒计时 - 1个 seconds


    public BaseCountDownTimerView(Context context) {
        this(context, null);
    }

    public BaseCountDownTimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The subclass getters run here, inside the super constructor and before any subclass field
     * initializer runs. They must therefore return values that do not depend on subclass instance
     * fields, as GiftDownTimerView does by returning constants.
     */
    public BaseCountDownTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initLayout();
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setVerticalGravity(Gravity.CENTER_VERTICAL);
        createDigits();
        addDigitViews();
    }

    private void createDigits() {
        hourTens = createDigit();
        hourOnes = createDigit();

        minuteTens = createDigit();
        minuteOnes = createDigit();

        secondTens = createDigit();
        secondOnes = createDigit();
    }

    /**
     * Clearing first means a repeated call cannot duplicate children. The add order alone defines
     * the layout: eight children, six digits and two colons.
     */
    private void addDigitViews() {
        removeAllViews();
        addView(hourTens);
        addView(hourOnes);
        addView(createColon());
        addView(minuteTens);
        addView(minuteOnes);
        addView(createColon());
        addView(secondTens);
        addView(secondOnes);
    }

    /**
     * 创建左右分割的 ":"号
     */
    private TextView createColon() {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a left margin is set, so a colon sits 3dp after the digit before it. The spacing on
        // its right comes from the next digit's own 3dp left margin.
        int marginLeftRight = CommonUtil.dpToPx(3);
        params.setMargins(marginLeftRight, 0, 0, 0);
        tv.setLayoutParams(params);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setText(":");
        return tv;
    }

    /**
     * A new builder is made on each call, so every box gets its own GradientDrawable and no two
     * boxes share a background.
     */
    private TextView createDigit() {
        final TextViewBuilder builder = new TextViewBuilder(context);
        builder.textColor(getTextColor())
                .strokeColor(getStrokeColor())
                .backgroundColor(getBackgroundColor())
                .textSize(getTextSize())
                .cornerRadius(getCornerRadius());
        final TextView digit = builder.build();

        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int marginLeftRight = CommonUtil.dpToPx(3);
        params.setMargins(marginLeftRight, 0, 0, 0);
        digit.setLayoutParams(params);
        digit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // This padding replaces the builder's default of 5, 1, 4 and 1 dp. It leaves 2dp on each
        // side and 1dp on top and bottom.
        digit.setPadding(CommonUtil.dpToPx(2),
                CommonUtil.dpToPx(1),
                CommonUtil.dpToPx(2),
                CommonUtil.dpToPx(1));
        return digit;
    }

    protected abstract int getTextSize();

    /**
     * Colors the six digit boxes instead of the row itself. View.setBackgroundColor replaces the
     * builder's rounded, stroked GradientDrawable with a plain color, and the colons stay as they
     * were.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        hourTens.setBackgroundColor(backgroundColor);
        hourOnes.setBackgroundColor(backgroundColor);
        minuteTens.setBackgroundColor(backgroundColor);
        minuteOnes.setBackgroundColor(backgroundColor);
        secondTens.setBackgroundColor(backgroundColor);
        secondOnes.setBackgroundColor(backgroundColor);
    }

    protected abstract String getTextColor();

    protected abstract String getBackgroundColor();

    protected abstract int getCornerRadius();

    protected abstract String getStrokeColor();

    /**
     * 设置下降时间
     */
    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    /**
     * 设置时间结束监听器
     */
    public void setDownTimerListener(CountDownCallbacks.CountDownFinishListener finishListener) {
        this.finishListener = finishListener;
    }


    /**
     * 设置时间滴答监听器
     */
    public void setDownTimerTickListener(CountDownCallbacks.CountDownTickListener tickListener) {
        this.tickListener = tickListener;
    }

    /**
     * Takes a total number of seconds. For example, 3725 gives 3725 % 60 = 5 seconds, 62 % 60 = 2
     * minutes and 1 hour, shown as 01:02:05. Hours wrap at 24, so 90000 seconds (25 hours) shows
     * as 01:00:00.
     */
    public void setSecond(long second) {
        // Calculate all of the digits for the second.
        int seconds = (int) (second % 60);
        int minutes = (int) ((second / 60) % 60);
        int hours = (int) ((second / (60 * 60)) % 24);

        Log.i("TAG", "hour:" + hours);
        Log.i("TAG", "minute:" + minutes);
        Log.i("TAG", "second:" + seconds);

        // Each value is split into tens and ones with / 10 and % 10, so 59 minutes become 5 and 9.
        hourTens.setText("" + hours / 10);
        hourOnes.setText("" + hours % 10);
        minuteTens.setText("" + minutes / 10);
        minuteOnes.setText("" + minutes % 10);
        secondTens.setText("" + seconds / 10);
        secondOnes.setText("" + seconds % 10);
    }
}
