/*
 * Builds alert dialogs but leaves showing them to the caller.
 */
package com.drabetec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具
 */
public class DialogUtil {

	/**
	 * 两个按钮的提示框（调用方 show）；按钮监听可为 null，点击后关闭
	 */
	public static AlertDialog createNormalDialog(Context context, String title, String message,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener) {
		// The dialog keeps the default cancelable setting, so the back key also closes it without
		// calling either listener.
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(positiveText, positiveListener)
				.setNegativeButton(negativeText, negativeListener)
				.create();
	}
}
