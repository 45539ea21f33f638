/*
 * Creates one TextView with a GradientDrawable background. The constructor applies defaults: white
 * fill, 1dp corners, a 1dp light-blue stroke, 20-pixel text and padding. The fluent setters
 * override those defaults, and build then attaches the drawable and returns the view. Each builder
 * owns a single view, so build returns the same instance every time it is called.
 */
package com.lornera.jubao.view.widget.downtimer.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewBuilder {

    private Context context;
    private GradientDrawable background;
    private TextView view;

    public TextViewBuilder(Context context) {
        this.context = context;
        background = new GradientDrawable();
        view = new TextView(context);

        initBackground();
        initText();
    }

    /**
     * Rounds to the nearest pixel. At density 2.625, 2dp gives 5.25 + 0.5 = 5.75, which truncates
     * to 5.
     */
    private int dpToPx(float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void initBackground() {
        background.setColor(context.getResources().getColor(android.R.color.white));
        background.setCornerRadius(dpToPx(1));
        background.setStroke(dpToPx(1), context.getResources().getColor(android.R.color.holo_blue_light));
    }

    private void initText() {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        view.setPadding(dpToPx(5), dpToPx(1), dpToPx(4), dpToPx(1));
    }

    private boolean isEmpty(String source) {
        return TextUtils.isEmpty(source);
    }

    /**
     * Color strings arrive without '#', so "ffffff" becomes "#ffffff". A malformed string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    private int parseColor(String color) {
        return Color.parseColor("#" + color);
    }

    public TextView build() {
        view.setBackgroundDrawable(background);
        return view;
    }

    public TextViewBuilder cornerRadius(int radius) {
        background.setCornerRadius(dpToPx(radius));
        return this;
    }

    public TextViewBuilder textColor(String textColor) {
        if (!isEmpty(textColor)) {
            // A parse failure is swallowed here and the previous text color stays. backgroundColor
            // and strokeColor have no such catch.
            try {
                view.setTextColor(parseColor(textColor));
            } catch (Exception e) {
            }
        }
        return this;
    }

    public TextViewBuilder textSize(int textSize) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return this;
    }

    public TextViewBuilder backgroundColor(String backgroundColor) {
        if (!isEmpty(backgroundColor)) {
            background.setColor(parseColor(backgroundColor));
        }
        return this;
    }

    public TextViewBuilder strokeColor(String strokeColor) {
        if (!isEmpty(strokeColor)) {
            background.setStroke(dpToPx(1), parseColor(strokeColor));
        }
        return this;
    }
}
