package com.lornera.elementlib.control.listener;

/**
 * 请求进度框监听
 */
public interface ProgressDialogListener {

	/** 显示进度框 */
	void show(String title);

	/** 关闭进度框 */
	void dismiss();
}
