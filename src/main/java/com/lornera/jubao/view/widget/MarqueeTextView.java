/*
 * Shows a list of strings one line at a time in a ViewFlipper that slides each new line in from
 * the bottom and pushes the old one out through the top. initView inflates the layout, sets the
 * animations and starts flipping before any items exist, and setItems or populateViews fills the
 * flipper later. Each string becomes one TextView tagged with its list index, and every TextView
 * shares the given click listener. release stops flipping and drops the flipper and root view, so
 * items must be set before release, not after.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornera.jubao.R;

import java.util.List;

/**
 * 上下滚动切换的文本框
 *
 */
public class MarqueeTextView extends LinearLayout {
    private Context context;
    private List<String> items;
    private ViewFlipper flipper;
    private ViewClickListener itemClickListener;
    private View rootView;
    private int position;

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        // Inflated without a parent, so the root view's size comes from the layout params given to
        // addView below.
        rootView = LayoutInflater.from(context).inflate(R.layout.marquee_textview_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(rootView, layoutParams);
        flipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom_credit));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_top));
        flipper.startFlipping();
    }

    /**
     * 设置要显示的内容列表
     */
    public void setItems(List<String> items, ViewClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
        populateViews(items, itemClickListener);
    }

    /**
     * 资源回收
     */
    public void release() {
        if (rootView != null) {
            if (flipper != null) {
                flipper.stopFlipping();
                flipper.removeAllViews();
                flipper = null;
            }
            rootView = null;
        }

    }

    /**
     * 将字符串列表添加到视图组件
     */
    public void populateViews(List<String> items, ViewClickListener listener) {
        // Items must be non-null. An empty list leaves the current lines in place instead of
        // clearing them.
        if (items.size() == 0) {
            return;
        }

        flipper.removeAllViews();
        for (int index = 0; index < items.size(); index++) {
            TextView textView = new TextView(context);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setTextSize(14);
            textView.setText(items.get(index));
            // The tag holds the item's list index, so the shared listener can read it from the
            // tapped view to tell which line was clicked.
            textView.setTag(index);
            setPosition(textView.getId());
            textView.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each TextView is one flipper child, so flipping cycles through the items in list
            // order.
            flipper.addView(textView, params);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
