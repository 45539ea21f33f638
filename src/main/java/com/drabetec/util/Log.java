/*
 * Info logging under one fixed tag; a null message prints as "null".
 */
package com.drabetec.util;

/**
 * SDK 日志（固定标签）
 */
public class Log {

	private static final String TAG = "drabetec";

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}
}
