/*
 * Builds one settings-style row from an inflated layout: an optional left icon, a title, info text
 * with an optional icon, remark text, a right arrow, and top and bottom divider lines. The
 * constructor reads every XML attribute into fields and looks up the child views, then applyLayout
 * copies those fields onto the views once. After that, the public setters and getters work on the
 * child views directly and never touch the fields, so the fields only describe the starting state.
 * Click and long-click listeners are attached to the inner wrapper, not to this view.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.ViewUtil2;

/**
 * 列表式菜单项，包括图标、跳转图标、底边线、顶边线和备注文字
 *
 */
public class ListMenuItem extends LinearLayout {
    /**
     * Values read from XML attributes in the constructor. applyLayout uses them once, and later
     * setters do not update them.
     */
    private String title, info, remark;
    private int titleStyle, infoStyle, iconResId, infoIconRes;
    private int bottomLineMarginStart, bottomLineMarginEnd;
    private int topLineMarginStart, topLineMarginEnd;
    private boolean iconVisible, rightIconVisible, bottomLineVisible, topLineVisible,
            infoIconVisible;
    private int remarkStyle;
    /**
     * Inner row container. It receives the padding and every click and long-click listener.
     */
    private LinearLayout wrapper;
    private ImageView iconImageView;
    private int rightIconRes;
    private TextView titleView;
    private TextView infoView;
    private ImageView rightIconView;
    private View bottomLine, topLine;
    private TextView remarkView;
    private ImageView infoIconView;
    private int paddingHorizontal, paddingVertical;

    /**
     * Creating the row in code passes null attributes, so every value below falls back to its
     * default.
     */
    public ListMenuItem(Context context) {
        this(context, null);
    }

    public ListMenuItem(final Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the inflated views are added under this LinearLayout and the
        // call returns this view. The findViewById calls below therefore search the new children.
        View layout = inflater.inflate(R.layout.window_app_listmenuitem, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ListMenuItem);
        try {
            // Converts 15dp to pixels. It is the default for both the vertical and horizontal
            // padding when those attributes are absent.
            int padding = CommonUtil.dpToPx(15.0F);

            // The left icon and the info icon fall back to the same drawable when no icon
            // attribute is given.
            iconResId = a.getResourceId(R.styleable.ListMenuItem_menuItemIcon, R.drawable.icon_account_main_user);
            title = a.getString(R.styleable.ListMenuItem_menuItemText);
            titleStyle = a.getResourceId(R.styleable.ListMenuItem_menuItemTextStyle, R.style.primaryTextViewStyle_X);
            iconVisible = a.getBoolean(R.styleable.ListMenuItem_menuItemShowIcon, true);
            rightIconVisible = a.getBoolean(R.styleable.ListMenuItem_menuItemShowArr, true);
            bottomLineVisible = a.getBoolean(R.styleable.ListMenuItem_menuItemShowBottomLine, true);
            // The top line and the info icon default to hidden, while the icon, the arrow and the
            // bottom line default to shown.
            topLineVisible = a.getBoolean(R.styleable.ListMenuItem_menuItemShowTopLine, false);
            infoIconVisible = a.getBoolean(R.styleable.ListMenuItem_menuItemShowInfoIcon, false);
            info = a.getString(R.styleable.ListMenuItem_menuItemInfo);
            infoStyle = a.getResourceId(R.styleable.ListMenuItem_menuItemInfoStyle, R.style.primaryTextViewStyle_S);
            bottomLineMarginStart = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemBottomLineLeft, 0);
            bottomLineMarginEnd = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemBottomLineRight, 0);
            topLineMarginStart = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemTopLineLeft, 0);
            topLineMarginEnd = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemTopLineright, 0);
            infoIconRes = a.getResourceId(R.styleable.ListMenuItem_menuItemInfoIcon, R.drawable.icon_account_main_user);
            remark = a.getString(R.styleable.ListMenuItem_menuItemRemark);
            remarkStyle = a.getResourceId(R.styleable.ListMenuItem_menuItemRemarkStyle, R.style.primaryGrayTextViewStyle_S);
            rightIconRes = a.getResourceId(R.styleable.ListMenuItem_menuItemArrIcon, R.drawable.icon_app_arrow_gray_right);
            paddingVertical = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemPaddingV, padding);
            paddingHorizontal = a.getDimensionPixelSize(R.styleable.ListMenuItem_menuItemPaddingH, padding);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws, so
            // every attribute must be read before this point.
            a.recycle();
        }

        wrapper = (LinearLayout) layout.findViewById(R.id.llayout_app_listMenuItem_wrapper);
        iconImageView = (ImageView) layout.findViewById(R.id.iv_app_listMenuItem_icon);
        infoIconView = (ImageView) layout.findViewById(R.id.iv_app_listMenuItem_info);
        titleView = (TextView) layout.findViewById(R.id.tv_app_listMenuItem_title);
        infoView = (TextView) layout.findViewById(R.id.tv_app_listMenuItem_info);
        rightIconView = (ImageView) layout.findViewById(R.id.iv_app_listMenuItem_right);
        bottomLine = layout.findViewById(R.id.view_app_listMenuItem_bottomLine);
        remarkView = (TextView) layout.findViewById(R.id.tv_app_listMenuItem_remark);
        topLine = layout.findViewById(R.id.view_app_listMenuItem_topLine);

        // Must run after all child views are looked up, because applyLayout dereferences each of
        // them.
        applyLayout();
    }

    /**
     * Hidden parts are set to GONE so they take no space, and visible icons get their drawable as
     * a background rather than an image source. The top line and the remark are only ever switched
     * to VISIBLE here, so when they are disabled they keep whatever visibility the layout file
     * gives them.
     */
    private void applyLayout() {
        wrapper.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        if (!iconVisible) {
            iconImageView.setVisibility(View.GONE);
        } else {
            iconImageView.setBackgroundResource(iconResId);
        }

        if (!rightIconVisible) {
            rightIconView.setVisibility(View.GONE);
        } else {
            rightIconView.setBackgroundResource(rightIconRes);
        }

        if (!infoIconVisible) {
            infoIconView.setVisibility(View.GONE);
        } else {
            infoIconView.setBackgroundResource(infoIconRes);
        }

        if (!bottomLineVisible) {
            bottomLine.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(bottomLineMarginStart, 0, bottomLineMarginEnd, 0);
            bottomLine.setLayoutParams(layoutParams);
        }
        if (topLineVisible) {
            topLine.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            layoutParams.setMargins(topLineMarginStart, 0, topLineMarginEnd, 0);
            topLine.setLayoutParams(layoutParams);
        }

        // A null or empty remark leaves the remark view as it was inflated.
        if (!CommonUtil.isEmpty(remark)) {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(remark);
            // The text appearance is applied after the text. It sets colour and size from the
            // style resource, so a later setAllTextColor or setInfoTextColor overrides only the
            // colour.
            remarkView.setTextAppearance(getContext(), remarkStyle);
        }

        titleView.setText(title);
        titleView.setTextAppearance(getContext(), titleStyle);
        infoView.setText(info);
        infoView.setTextAppearance(getContext(), infoStyle);

        // Makes the wrapper consume presses and long-presses even before any listener is attached.
        wrapper.setClickable(true);
        wrapper.setLongClickable(true);

    }

    /**
     * Shows the remark view and passes the drawable id and the boxed height and width unchanged to
     * ViewUtil2.setDrawableWithSize.
     */
    public void setRemarkHighlight(int id, Integer drawHeight, Integer drawWidth) {
        remarkView.setVisibility(android.view.View.VISIBLE);
        ViewUtil2.setDrawableWithSize(remarkView, id, drawHeight, drawWidth);
    }

    public void addInfoTextWatcher(TextWatcher textWatcher) {
        infoView.addTextChangedListener(textWatcher);
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }

    /**
     * These getters read the current text from the views, so they reflect setter changes rather
     * than the original attributes.
     */
    public String getInfo() {
        return this.infoView.getText().toString();
    }

    public ImageView getInfoIconView() {
        return this.infoIconView;
    }

    public String getRemark() {
        return this.remarkView.getText().toString();
    }

    public String getText() {
        return this.titleView.getText().toString();
    }

    /**
     * Overrides the colour from the text appearance on all three text views at once.
     */
    public void setAllTextColor(int color) {
        this.titleView.setTextColor(color);
        this.infoView.setTextColor(color);
        this.remarkView.setTextColor(color);
    }

    public void setEnableInfoIcon(boolean enableIcon) {
        if (enableIcon) {
            this.infoIconView.setVisibility(android.view.View.VISIBLE);
        } else {
            this.infoIconView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Disabling clears the click listener so the row stops responding. Enabling only shows the
     * arrow and does not restore the listener, so setOnClickListener must be called again after
     * re-enabling.
     */
    public void setEnableJump(boolean enabled) {
        if (enabled) {
            this.rightIconView.setVisibility(android.view.View.VISIBLE);
        } else {
            this.wrapper.setOnClickListener(null);
            this.rightIconView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * The int overloads take a string resource id, following TextView.setText(int).
     */
    public void setInfo(final int info) {
        this.infoView.setText(info);
    }

    public void setInfo(final CharSequence info) {
        this.infoView.setText(info);
    }

    public void setInfoTextColor(final int color) {
        this.infoView.setTextColor(color);
    }

    /**
     * Listeners go to the inner wrapper instead of this view, so this view's own listener slots
     * stay empty.
     */
    @Override
    public void setOnClickListener(final OnClickListener listener) {
        this.wrapper.setOnClickListener(listener);
    }

    @Override
    public void setOnLongClickListener(final OnLongClickListener listener) {
        this.wrapper.setOnLongClickListener(listener);
    }

    /**
     * Unlike the CharSequence overload, this always shows the remark without checking for empty
     * text.
     */
    public void setRemark(final int remark) {
        this.remarkView.setVisibility(android.view.View.VISIBLE);
        this.remarkView.setText(remark);
    }

    public void setRemark(final CharSequence remark) {
        // Null or "" hides the remark with GONE. Because the check uses String.equals, only a
        // String counts as empty here, so an empty non-String CharSequence is still shown.
        if ((remark != null) && (!"".equals(remark))) {
            this.remarkView.setVisibility(android.view.View.VISIBLE);
            this.remarkView.setText(remark);
        } else {
            this.remarkView.setVisibility(android.view.View.GONE);
        }
    }

    /**
     * Sets the background rather than the image source, which matches how applyLayout applies the
     * arrow drawable.
     */
    public void setRightIcon(int id) {
        rightIconView.setBackgroundResource(id);
    }

    public void setText(final int text) {
        this.titleView.setText(text);
    }

    public void setText(final CharSequence text) {
        this.titleView.setText(text);
    }

}
