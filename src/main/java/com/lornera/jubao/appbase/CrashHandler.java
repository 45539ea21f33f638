/*
 * Handles any uncaught throwable by printing its stack trace, then reporting it to analytics with
 * the application context, and then calling exitApp on the EkApp passed in.
 */
package com.lornera.jubao.appbase;

import com.analytics.tracker.AnalyticsTracker;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录发送错误报告
 * 
 * 
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	EkApp app;
	
	public CrashHandler(EkApp app) {
		this.app = app;
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		AnalyticsTracker.reportError(EkApp.getAppContext(), ex);
		// 停止所有进程
		app.exitApp();
	}
}
