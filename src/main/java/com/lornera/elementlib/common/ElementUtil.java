/*
 * Small static helpers: a test for null or blank strings, the screen width in pixels, and the
 * app's versionCode.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

/**
 * 基础库实用类
 */
public class ElementUtil {

	/**
	 * 判断字符串非空
	 */
	public static boolean isNotNull(String str) {
		// Whitespace-only strings count as empty, so "  " is treated like null.
		return str != null && str.trim().length() > 0;
	}

	/**
	 * 取屏幕宽度(像素)
	 */
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 取当前版本号
	 */
	public static int getCurrentVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			LogTool.e("ElementUtil", e);
			// A return of 0 means the version could not be read.
			return 0;
		}
	}
}
