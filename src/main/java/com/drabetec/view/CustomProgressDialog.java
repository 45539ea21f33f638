/*
 * An indeterminate progress dialog whose show and dismiss helpers do nothing when it is already in
 * that state, so they can be called repeatedly.
 */
package com.drabetec.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框
 */
public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context, boolean cancelable) {
		super(context);
		setCancelable(cancelable);
		setIndeterminate(true);
	}

	/**
	 * Resolves a string resource and passes the text to the String overload.
	 */
	public void setMessage(int resId) {
		setMessage(getContext().getString(resId));
	}

	public void showDialog() {
		if (!isShowing()) {
			show();
		}
	}

	public void dismissDialog() {
		if (isShowing()) {
			dismiss();
		}
	}
}
