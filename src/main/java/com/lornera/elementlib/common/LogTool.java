package com.lornera.elementlib.common;

import android.util.Log;

/**
 * 日志工具
 */
public class LogTool {

	/**
	 * 记录异常日志
	 * @param tag 标签
	 * @param e 异常
	 */
	public static void e(String tag, Throwable e) {
		Log.e(tag, String.valueOf(e == null ? null : e.getMessage()), e);
	}
}
