/*
 * A menu row inflated from a layout, holding an icon, a title, an info line and an optional info
 * detail inside a clickable wrapper. The constructor reads the initial icon, texts and styles from
 * XML attributes and applies them once in updateViews. The public setters later change single
 * texts, and click listeners are routed to the wrapper instead of this layout.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;

public class BlockMenuItem extends LinearLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView infoView;
    private TextView infoDetailView;

    private LinearLayout wrapperView;
    private String title;
    private String info;
    private int iconResId;
    private int titleStyle;
    private int infoStyle;
    private boolean showIcon;

    public BlockMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With attachToRoot true, inflate returns this view itself, so rootView.findViewById and
        // the plain findViewById calls below search the same tree.
        View rootView = LayoutInflater.from(context).
                inflate(R.layout.window_app_blockmenuitem, this, true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BlockMenuItem);
        try {
            // The icon and both text styles fall back to app defaults, and the icon shows unless
            // turned off.
            this.iconResId = ta.getResourceId(R.styleable.BlockMenuItem_bmiIcon, R.drawable.icon_account_main_fund);
            this.title = ta.getString(R.styleable.BlockMenuItem_bmiTitle);
            this.info = ta.getString(R.styleable.BlockMenuItem_bmiInfo);
            this.titleStyle = ta.getResourceId(R.styleable.BlockMenuItem_bmiTitleStyle, R.style.primaryTextViewStyle);
            this.infoStyle = ta.getResourceId(R.styleable.BlockMenuItem_bmiInfoStyle, R.style.primaryGrayTextViewStyle_SS);
            this.showIcon = ta.getBoolean(R.styleable.BlockMenuItem_bmiShowIcon, true);
        } finally {
            ta.recycle();
        }

        iconView = (ImageView) rootView.findViewById(R.id.iv_app_blockMenuItem_icon);
        titleView = (TextView) findViewById(R.id.tv_app_blockMenuItem_text);
        infoView = (TextView) findViewById(R.id.tv_app_blockMenuItem_info);
        infoDetailView = (TextView) findViewById(R.id.tv_app_blockMenuItem_info_detail);
        wrapperView = (LinearLayout) findViewById(R.id.llayout_app_blockMenuItem_wrapper);

        updateViews();
    }

    /**
     * Runs once from the constructor. An empty title or info hides that view; otherwise the text
     * is set and the style resource is applied. The icon goes in as the background, not the image
     * source, and showIcon false hides it.
     */
    private void updateViews() {
        if (CommonUtil.isEmpty(this.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(this.title);
            titleView.setTextAppearance(getContext(), titleStyle);
        }
        if (CommonUtil.isEmpty(this.info)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setText(this.info);
            infoView.setTextAppearance(getContext(), infoStyle);
        }

        if (showIcon) {
            iconView.setBackgroundResource(this.iconResId);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike updateViews, this can show the info view again after it was hidden, because it sets
     * VISIBLE whenever the text is non-empty.
     */
    public void setBlockInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            infoView.setText(info);
        }
    }

    public void setBlockInfoDetail(String infoDetail) {
        if (TextUtils.isEmpty(infoDetail)) {
            infoDetailView.setVisibility(View.GONE);
        } else {
            infoDetailView.setVisibility(View.VISIBLE);
            infoDetailView.setText(infoDetail);
        }
    }

    /**
     * Only the text changes here, so a title hidden by updateViews for being empty stays hidden.
     */
    public void setBlockText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Taps are handled by the inner wrapper's area, and this layout itself keeps no listener.
        wrapperView.setOnClickListener(listener);
    }
}
