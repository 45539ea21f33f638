/*
 * Builds a settings-style list row: an icon, a title, an info text with an optional icon, a
 * remark, a right arrow, and optional top and bottom divider lines. The constructor inflates the
 * row layout into this view and reads the styleable attributes into fields. It then looks up the
 * child views and calls initMenuItem, which applies those fields once. After that, the public
 * setters change the child views directly and never touch the fields. Click and long-click
 * listeners are moved onto the inner wrapper layout instead of this view.
 */
package com.belvolia.jubao.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvolia.fincloud.mobile.lib.app.DeviceTool;
import com.belvolia.fincloud.mobile.lib.tools.StringUtils;
import com.belvolia.jubao.base.R;
import com.belvolia.jubao.base.utils.ViewUtil;

public class ListMenuItem extends LinearLayout {

    /**
     * Visibility flags read from XML. They are private and only read in initMenuItem, so they
     * describe the state at inflation, not the current state.
     */
    private boolean mShowIcon, mShowArr, mShowBottom, mShowInfoIcon, mShowTop;

    /**
     * Drawable and style resource ids plus the two paddings in pixels; each falls back to a
     * default when its attribute is absent.
     */
    private int mItemIcon, mItemTextStyle, mItemRemarkStyle, mItemInfoStyle,
            mItemArrIcon, mItemInfoIcon, mItemPaddingV, mItemPaddingH;

    private String mItemText, mItemInfo, mItemRemark;

    /**
     * Pixel insets applied as left and right margins to the bottom and top divider lines.
     */
    private int mBottomLeft, mBottomRight, mTopLeft, mTopRight;

    private LinearLayout mLinearLayout;
    private ImageView mIvIcon, mIvInfoIcon;
    private TextView mTvMenuTitle, mTvMenuInfo;
    private TextView mTvMenuRemark;
    private ImageView mIvRight;
    private View mBottomLine, mTopLine;


    public ListMenuItem(Context context) {
        // With null attrs, obtainStyledAttributes yields no values, so every field takes its
        // default from the constructor below.
        this(context, null);
    }

    public ListMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout's views become children of this LinearLayout and the
        // returned root is this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.window_app_listmenuitem, this, true);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListMenuItem);

        try {
            // Used as the fallback for both the vertical and the horizontal padding when the XML
            // does not set them.
            int defaultPadding = DeviceTool.dip2px(15.0F);
            mItemIcon = ta.getResourceId(R.styleable.ListMenuItem_menuItemIcon, R.drawable.icon_account_main_user);
            mItemText = ta.getString(R.styleable.ListMenuItem_menuItemText);
            mItemTextStyle = ta.getResourceId(R.styleable.ListMenuItem_menuItemTextStyle, R.style.primaryTextViewStyle_X);
            mShowIcon = ta.getBoolean(R.styleable.ListMenuItem_menuItemShowIcon, true);
            mShowArr = ta.getBoolean(R.styleable.ListMenuItem_menuItemShowArr, true);
            mShowBottom = ta.getBoolean(R.styleable.ListMenuItem_menuItemShowBottomLine, true);
            mShowTop = ta.getBoolean(R.styleable.ListMenuItem_menuItemShowTopLine, false);
            mShowInfoIcon = ta.getBoolean(R.styleable.ListMenuItem_menuItemShowInfoIcon, false);
            mItemInfo = ta.getString(R.styleable.ListMenuItem_menuItemInfo);
            mItemInfoStyle = ta.getResourceId(R.styleable.ListMenuItem_menuItemInfoStyle,
                    R.style.primaryTextViewStyle_S);
            mBottomLeft = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemBottomLineLeft, 0);
            mBottomRight = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemBottomLineRight, 0);
            mTopLeft = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemTopLineLeft, 0);
            mTopRight = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemTopLineright, 0);
            mItemInfoIcon = ta.getResourceId(R.styleable.ListMenuItem_menuItemInfoIcon,
                    R.drawable.icon_account_main_user);
            mItemRemark = ta.getString(R.styleable.ListMenuItem_menuItemRemark);
            mItemRemarkStyle = ta.getResourceId(R.styleable.ListMenuItem_menuItemRemarkStyle,
                    R.style.primaryGrayTextViewStyle_S);
            mItemArrIcon = ta.getResourceId(R.styleable.ListMenuItem_menuItemArrIcon,
                    R.drawable.icon_app_arrow_gray_right);
            mItemPaddingV = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemPaddingV,
                    defaultPadding);
            mItemPaddingH = ta.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemPaddingH,
                    defaultPadding);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            ta.recycle();
        }

        mLinearLayout = root.findViewById(R.id.llayout_app_listMenuItem_wrapper);
        mIvIcon = root.findViewById(R.id.iv_app_listMenuItem_icon);
        mIvInfoIcon = root.findViewById(R.id.iv_app_listMenuItem_info);
        mTvMenuTitle = root.findViewById(R.id.tv_app_listMenuItem_title);
        mTvMenuInfo = root.findViewById(R.id.tv_app_listMenuItem_info);
        mIvRight = root.findViewById(R.id.iv_app_listMenuItem_right);
        mBottomLine = root.findViewById(R.id.view_app_listMenuItem_bottomLine);
        mTvMenuRemark = root.findViewById(R.id.tv_app_listMenuItem_remark);
        mTopLine = root.findViewById(R.id.view_app_listMenuItem_topLine);

        // Must run after the attributes are read and the child views are found, because it uses
        // both.
        initMenuItem();
    }

    //  设置item样式
    private void initMenuItem() {
        // 设置内padding
        mLinearLayout.setPadding(mItemPaddingH, mItemPaddingV, mItemPaddingH, mItemPaddingV);

        // Icons are applied as backgrounds, not image sources. A hidden icon never gets its
        // drawable set.
        if (!mShowIcon)
            mIvIcon.setVisibility(GONE);
        else
            mIvIcon.setBackgroundResource(mItemIcon);

        if (!mShowArr)
            mIvRight.setVisibility(GONE);
        else
            mIvRight.setBackgroundResource(mItemArrIcon);

        if (!mShowInfoIcon)
            mIvInfoIcon.setVisibility(GONE);
        else
            mIvInfoIcon.setBackgroundResource(mItemInfoIcon);

        // A new 1-pixel-high MATCH_PARENT params object replaces the line's XML layout params,
        // keeping only the configured side margins.
        if (!mShowBottom)
            mBottomLine.setVisibility(GONE);
        else {
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.setMargins(mBottomLeft, 0, mBottomRight, 0);
            mBottomLine.setLayoutParams(params);
        }

        // The top line is only ever made visible here. When the flag is false, its visibility
        // stays as the layout file declares.
        if (mShowTop) {
            mTopLine.setVisibility(VISIBLE);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
            params.setMargins(mTopLeft, 0, mTopRight, 0);
            mTopLine.setLayoutParams(params);
        }

        // The remark and its style are applied only for non-empty text. Otherwise the remark view
        // keeps its layout-file visibility.
        if (!StringUtils.isNullOrEmpty(mItemRemark)) {
            mTvMenuRemark.setVisibility(VISIBLE);
            mTvMenuRemark.setText(mItemRemark);
            mTvMenuRemark.setTextAppearance(getContext(), mItemRemarkStyle);
        }

        // Title and info are set even when their attributes were absent, that is, with null text.
        mTvMenuTitle.setText(mItemText);
        mTvMenuTitle.setTextAppearance(getContext(), mItemTextStyle);
        mTvMenuInfo.setText(mItemInfo);
        mTvMenuInfo.setTextAppearance(getContext(), mItemInfoStyle);

        // The wrapper is made clickable and long-clickable up front, so it takes touches before
        // any listener is attached.
        mLinearLayout.setClickable(true);
        mLinearLayout.setLongClickable(true);
    }

    public void addInfoChangedWatcher(TextWatcher watcher) {
        // The watcher also fires for text set through either setInfo overload.
        mTvMenuInfo.addTextChangedListener(watcher);
    }

    public ImageView getIconImageView() {
        return mIvIcon;
    }

    public String getInfo() {
        return mTvMenuInfo.getText().toString();
    }

    public ImageView getInfoIconView() {
        return mIvInfoIcon;
    }

    public String getRemark() {
        return mTvMenuRemark.getText().toString();
    }

    public String getText() {
        return mTvMenuTitle.getText().toString();
    }

    public void setAllTextColor(int color) {
        mTvMenuTitle.setTextColor(color);
        mTvMenuInfo.setTextColor(color);
        mTvMenuRemark.setTextColor(color);
    }

    /**
     * Only toggles visibility. If menuItemShowInfoIcon was false at inflation, initMenuItem never
     * applied mItemInfoIcon, so showing it here displays whatever background the view already had.
     */
    public void setEnableInfoIcon(boolean isShowIcon) {
        if (isShowIcon) {
            mIvInfoIcon.setVisibility(VISIBLE);
        } else {
            mIvInfoIcon.setVisibility(GONE);
        }
    }

    /**
     * Disabling also removes the wrapper's click listener. Enabling again only shows the arrow, so
     * the caller must call setOnClickListener again to restore clicks.
     */
    public void setEnableJump(boolean enableJump) {
        if (enableJump) {
            mIvRight.setVisibility(VISIBLE);
        } else {
            mLinearLayout.setOnClickListener(null);
            mIvRight.setVisibility(GONE);
        }
    }

    public void setInfo(int resId) {
        mTvMenuInfo.setText(resId);
    }

    public void setInfo(CharSequence info) {
        mTvMenuInfo.setText(info);
    }

    public void setInfoTextColor(int color) {
        mTvMenuInfo.setTextColor(color);
    }

    /**
     * Routes the listener to the inner wrapper, so the View passed to the callback is the wrapper,
     * not this ListMenuItem.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mLinearLayout.setOnClickListener(l);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        mLinearLayout.setOnLongClickListener(l);
    }

    public void setRemark(CharSequence remark) {
        // Hides only for null or a String equal to "". Another CharSequence with no characters,
        // such as an empty Spannable, is not equal to "", so it is shown.
        if (remark == null || "".equals(remark)) {
            mTvMenuRemark.setVisibility(GONE);
        } else {
            mTvMenuRemark.setVisibility(VISIBLE);
            mTvMenuRemark.setText(remark);
        }
    }

    public void setRemark(int resId) {
        // Always shows the remark, with no emptiness check, unlike the CharSequence overload.
        mTvMenuRemark.setVisibility(VISIBLE);
        mTvMenuRemark.setText(resId);
    }


    /**
     * Makes the remark visible even if it has no text; width and height are passed on to
     * ViewUtil.setTextViewIcon unchanged, including null.
     */
    public void setRemarkIcon(int drawableRes, Integer width, Integer height) {
        mTvMenuRemark.setVisibility(VISIBLE);
        ViewUtil.setTextViewIcon(mTvMenuRemark, drawableRes, width, height);
    }

    public void setRightIcon(int drawableRes) {
        // Replaces the arrow's background, as initMenuItem does, but leaves its visibility as it
        // is.
        mIvRight.setBackgroundResource(drawableRes);
    }

    public void setText(int resId) {
        mTvMenuTitle.setText(resId);
    }

    public void setText(CharSequence text) {
        mTvMenuTitle.setText(text);
    }

}
