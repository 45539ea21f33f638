/*
 * Reformats an EditText on every edit into digit groups separated by spaces, and keeps a button's
 * enabled state in step with the length. beforeTextChanged records the old length and space count,
 * onTextChanged fills the buffer and decides whether formatting is due, and afterTextChanged
 * rewrites the text and cursor. The rewrite re-enters the watcher; the nested onTextChanged still
 * sees formatPending true and clears it, so the nested afterTextChanged does nothing and the loop
 * ends.
 */
package com.lornera.jubao.credit.util;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

// Groups the input into blocks of four separated by spaces and enables the button once the text is long enough.
public class GroupingTextWatcher implements TextWatcher {

	private EditText editText;
	private Button button;
	/**
	 * Overwritten by the constructor. It caps only the cursor position, not the text length.
	 */
	private int maxLength = 26;
	private int lastLength = 0;
	private boolean formatPending = false;
	private int spaceCount = 0;
	/**
	 * Cleared in beforeTextChanged and refilled with the full new text in onTextChanged.
	 */
	private StringBuffer digits = new StringBuffer();;

	public GroupingTextWatcher(EditText editText, int maxLength, Button button) {
		this.editText = editText;
		this.maxLength = maxLength;
		this.button = button;
		editText.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (formatPending) {

			int position = this.editText.getSelectionEnd();

			int newSpaceNum = 0;
			int i = 0;
			while (i < this.digits.length()) {
				char ch = this.digits.charAt(i);
				if (ch == ' ') {
					this.digits.deleteCharAt(i);
				} else
					i++;
			}
			for (int j = 0; j < this.digits.length(); j++) {
				// Indices are checked in the growing buffer, so each inserted space shifts the
				// next group by one: "12345678" becomes "1234 5678".
				if (j == 4 || j == 9 || j == 14 || j == 19 || j == 24) {
					this.digits.insert(j, ' ');
					newSpaceNum++;
				}
			}

			// The cursor moves right by the number of added spaces; it never moves left when
			// spaces disappear.
			if (newSpaceNum > this.spaceCount) {
				position += newSpaceNum - this.spaceCount;
			}

			char[] chars = new char[this.digits.length()];
			this.digits.getChars(0, this.digits.length(), chars, 0);
			String str = this.digits.toString();
			if (position > str.length()) {
				position = str.length();
			} else if (position < 0) {
				position = 0;
			}

			this.editText.setText(str);

			Selection.setSelection(this.editText.getText(),
					position >= this.maxLength ? this.maxLength : position);
			this.formatPending = false;

			// 19 characters is, for example, 16 digits plus 3 spaces.
			if (str.length() >= 19) {
				this.button.setEnabled(true);
			} else {
				this.button.setEnabled(false);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		this.lastLength = s.length();

		if (this.digits.length() > 0)
			this.digits.delete(0, this.digits.length());
		this.spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				this.spaceCount++;
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		int currentLength = s.length();
		this.digits.append(s.toString());
		// Formatting runs only when the length changed and exceeds 3, since the first space comes
		// after four digits.
		if ((currentLength != this.lastLength) && currentLength > 3
				&& !this.formatPending) {
			this.formatPending = true;
		} else {
			this.formatPending = false;
			if (currentLength <= 3) {
				this.button.setEnabled(false);
			}
		}
	}
}
