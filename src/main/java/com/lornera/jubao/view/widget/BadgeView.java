/*
 * Puts a pill-shaped text label on top of another view by wrapping that view in a FrameLayout
 * inside its old parent. The constructor styles the label, hides it and attaches it in one go, so
 * the target must already have a ViewGroup parent by then; otherwise the badge is placed in no
 * layout. show and hide only switch visibility.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small count label shown over the top-right corner of a target view. The target is moved into a
 * FrameLayout that also holds the badge; the badge stays hidden until show() is called.
 */
public class BadgeView extends TextView {

    private final GradientDrawable background = new GradientDrawable();

    public BadgeView(Context context, View target) {
        super(context);
        // GradientDrawable clamps this large radius to the label's size, so short labels draw as a
        // circle or pill.
        background.setCornerRadius(100f);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
        attach(context, target);
    }

    private void attach(Context context, View target) {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(context);
        // The container takes the target's index and layout params, so the parent lays it out
        // where the target was.
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setBadgeMargin(int margin) {
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // Sets the top and right insets only. This works only once attach has put the badge in
            // the FrameLayout, and setLayoutParams makes the new margins take effect.
            params.setMargins(0, margin, margin, 0);
            setLayoutParams(params);
        }
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
