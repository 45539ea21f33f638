/*
 * A preference row whose view is a bar with a single back button; clicks go to the listener set by
 * setOnBackButtonClickListener.
 */
package com.drabetec.view;

import android.content.Context;
import android.preference.Preference;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 设置页顶部的标题栏：一个返回按钮
 */
public class PreferenceHead extends Preference {

	private View.OnClickListener mBackListener;

	public PreferenceHead(Context context) {
		super(context);
		// Not selectable, so a tap on the row outside the button does not act as a preference
		// click.
		setSelectable(false);
	}

	public void setOnBackButtonClickListener(View.OnClickListener listener) {
		mBackListener = listener;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		// Built in code on each call, with no layout inflation.
		LinearLayout layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER_VERTICAL);
		Button back = new Button(getContext());
		back.setText("返回");
		// The listener is read at click time, so it can be set after the view is built; with none
		// set, the click is ignored.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBackListener != null) {
					mBackListener.onClick(v);
				}
			}
		});
		layout.addView(back);
		return layout;
	}
}
