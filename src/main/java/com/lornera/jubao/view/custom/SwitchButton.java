/*
 * Button that registers itself as its own click listener and flips its selected state on each
 * click, then reports the new state to the OnChangeListener if one is set.
 */
package com.lornera.jubao.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 开关按钮: 点击切换选中状态并通知监听者
 */
public class SwitchButton extends Button implements View.OnClickListener {

	public interface OnChangeListener {
		void onChanged(boolean isOpen);
	}

	private OnChangeListener listener;

	public SwitchButton(Context context) {
		super(context);
		// Calling setOnClickListener later replaces this listener, and clicks then stop toggling.
		setOnClickListener(this);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setListener(OnChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setSelected(!isSelected());
		if (listener != null) {
			listener.onChanged(isSelected());
		}
	}
}
