package com.lornera.elementlib.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * 自定义对话框的基类
 */
public abstract class ElementDialog {

	protected Context context;

	/** 当前显示的对话框 */
	protected Dialog dialog;

	public ElementDialog(Context context) {
		this.context = context;
	}

	/**
	 * 显示普通对话框
	 *
	 * @param title 标题
	 * @param content 内容
	 * @param positiveText 确认按钮文字
	 * @param leftOnClickListener 左按钮监听
	 * @param rightOnClickListener 右按钮监听
	 * @return 显示的对话框
	 */
	public abstract Dialog showNormalDialog(String title, String content, String positiveText,
			View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener);

	/**
	 * 关闭当前显示的对话框
	 */
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
