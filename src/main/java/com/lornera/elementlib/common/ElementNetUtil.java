/*
 * Device and connectivity helpers that log failures through LogTool instead of throwing. getImei
 * tries the telephony device ID first and falls back to ANDROID_ID when that is null or blank.
 * isNetworkAvailable reports whether the active network is connected.
 */
package com.lornera.elementlib.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 网络/设备相关实用类
 */
public class ElementNetUtil {

	private static final String TAG = ElementNetUtil.class.getSimpleName();

	/**
	 * 取设备标识 (IMEI), 取不到时用 ANDROID_ID
	 */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// getDeviceId throws SecurityException without the phone-state permission; the
				// catch logs it so the ANDROID_ID fallback below still runs.
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
		if (!ElementUtil.isNotNull(imei)) {
			try {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				LogTool.e(TAG, e);
			}
		}
		// Can still be null when both sources fail.
		return imei;
	}

	/**
	 * 当前是否有可用网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			// A network that exists but is not yet connected counts as unavailable.
			return info != null && info.isConnected();
		} catch (Exception e) {
			LogTool.e(TAG, e);
			return false;
		}
	}
}
