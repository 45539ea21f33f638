/*
 * Compound form row that inflates a label, a text field and an optional trailing button from a
 * layout. It reads its own XML attributes once in the constructor and writes them into those child
 * views. Callers then read and set the field's text and attach listeners through small delegating
 * methods.
 */
package com.lornera.jubao.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

public class InputItem extends LinearLayout {
	private TextView labelView;
	private EditText editText;
	private ImageButton barButton;

	private String title;
	private String hint;
	private int inputType;
	private int barIconRes;
	private boolean barVisible;

	public InputItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(
				R.layout.window_app_inputitem, this, true);

		// Read inside try so the TypedArray is recycled even if a lookup throws; the defaults are
		// plain text input, a gray close icon and a hidden bar button.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.InputItem);
		try {
			title = array
					.getString(R.styleable.InputItem_iidTitle);
			hint = array
					.getString(R.styleable.InputItem_iibHint);
			inputType = array
					.getInteger(R.styleable.InputItem_iicInputType,
							InputType.TYPE_CLASS_TEXT);
			barIconRes = array.getResourceId(
					R.styleable.InputItem_iiaBarIcon,
					R.drawable.icon_app_close_gray);
			barVisible = array.getBoolean(R.styleable.InputItem_iifBarVisible,
					false);
		} finally {
			array.recycle();
		}

		labelView = (TextView) view
				.findViewById(R.id.tv_app_inputItem_label);
		editText = (EditText) view
				.findViewById(R.id.et_app_inputItem_text);
		barButton = (ImageButton) view
				.findViewById(R.id.imgBtn_app_inputItem_bar);

		// Runs only after all three child views are found, since it writes into them.
		applyAttributes();
	}

	private void applyAttributes() {
		labelView.setText(title);
		editText.setHint(hint);
		editText.setInputType(inputType);
		// The decimal key listener is installed only when the attribute equals exactly this flag
		// value; it accepts digits and a decimal point but no sign.
		if (inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL) {
			editText.setKeyListener(new DigitsKeyListener(false, true));
		}

		// When not enabled, the button keeps whatever visibility the layout gives it; the icon is
		// applied as its background, not its image.
		if (barVisible) {
			barButton.setVisibility(View.VISIBLE);
			barButton.setBackgroundResource(barIconRes);
		}
	}

	public String getEditText() {
		return editText.getText().toString();
	}

	public void setBarAction(OnClickListener onClickListener) {
		barButton.setOnClickListener(onClickListener);
	}

	public void setEditText(String text) {
		editText.setText(text);
	}

	public void setHint(String hint) {
		editText.setHint(hint);
	}

	public void setInputFilter(InputFilter[] filters) {
		// Replaces any filters previously set on the field.
		editText.setFilters(filters);
	}

	public void setTextWatcher(TextWatcher textWatcher) {
		// Adds rather than replaces, so each call registers one more watcher.
		editText.addTextChangedListener(textWatcher);
	}
}
