/*
 * A SelectableView that shows a label with an arrow icon on its right and switches the text style
 * and icon between a normal and a focused state. A click on the inner wrapper first flips the
 * state recorded in mIsMenuFocus, then forwards the click to the listener set through
 * setOnMenuClickListener, which DropMenu uses to open the popup. The styles and icons come from
 * XML attributes, with defaults for each one.
 */
package com.belvolia.jubao.base.view.dropmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvolia.jubao.base.R;

public class MenuButton extends FrameLayout implements SelectableView {

    private FrameLayout mLayoutWrapper;
    private TextView mTvMenu;

    private String mText;
    private int mIconFocus;
    private int mIcon;
    private int mTextStyle;
    private int mTextStyleFocus;

    private boolean mIsMenuFocus = false;

    private OnClickListener mOnMenuClick;

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaches the inflated layout to this FrameLayout.
        View layout = inflater.inflate(R.layout.window_base_menubutton, this, true);

        // Defaults used when the XML leaves these out: a red style and an up triangle when
        // focused, and a plain style and a down triangle when normal.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseMenuButton);

        try {
            mText = typedArray.getString(R.styleable.BaseMenuButton_menuText);

            mTextStyleFocus = typedArray.getResourceId(R.styleable.BaseMenuButton_menuTextFocusStyle, R.style.baseRedTextViewStyle);
            mTextStyle = typedArray.getResourceId(R.styleable.BaseMenuButton_menuTextStyle, R.style.baseTextViewStyle);

            mIcon = typedArray.getResourceId(R.styleable.BaseMenuButton_menuIcon, R.drawable.icon_base_triangle_down);
            mIconFocus = typedArray.getResourceId(R.styleable.BaseMenuButton_menuFocusIcon, R.drawable.icon_base_triangle_up);
        } finally {
            // Recycled in finally so the TypedArray is released even if a lookup throws.
            typedArray.recycle();
        }

        mLayoutWrapper = (FrameLayout) findViewById(R.id.menuBtn_wrapper);
        mTvMenu = (TextView) layout.findViewById(R.id.tv_app_menubtn_text);

        mTvMenu.setText(mText);

        // Applies the normal style and icon at start-up so the button begins in a defined state.
        setMenuNormal();

        // Clicks are taken from the inner wrapper; outside code hooks in through
        // setOnMenuClickListener, which runs after the state has flipped.
        mLayoutWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsMenuFocus) {
                    setMenuNormal();
                } else {
                    setMenuFocus();
                }

                if (mOnMenuClick != null) {
                    mOnMenuClick.onClick(v);
                }
            }
        });
    }

    @Override
    public void setMenuFocus() {

        mIsMenuFocus = true;
        mTvMenu.setTextAppearance(getContext(), mTextStyleFocus);

        Drawable drawableRight = getContext().getResources().getDrawable(mIconFocus);
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        mTvMenu.setCompoundDrawables(null, null, drawableRight, null);
    }

    @Override
    public void setMenuNormal() {
        mIsMenuFocus = false;
        mTvMenu.setTextAppearance(getContext(), mTextStyle);

        Drawable drawableRight = getContext().getResources().getDrawable(mIcon);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        mTvMenu.setCompoundDrawables(null, null, drawableRight, null);
    }

    @Override
    public void setMenuText(CharSequence text) {
        // Only the text changes; the current focus or normal style is kept.
        mTvMenu.setText(text);
    }

    @Override
    public void setOnMenuClickListener(OnClickListener onClick) {
        this.mOnMenuClick = onClick;
    }
}
