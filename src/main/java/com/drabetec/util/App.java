/*
 * Ends the app by killing its own process, so no cleanup or lifecycle callbacks run.
 */
package com.drabetec.util;

/**
 * 应用级操作
 */
public class App {

	/**
	 * 结束应用进程（界面缺少必需的摄像头控件时调用）
	 */
	public static void ExitApp() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
