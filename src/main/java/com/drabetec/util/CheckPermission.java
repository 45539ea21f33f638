/*
 * Tells whether permissions still need to be requested, checking against the application context
 * kept at construction.
 */
package com.drabetec.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 权限检查
 */
public class CheckPermission {

	private final Context mContext;

	public CheckPermission(Context context) {
		mContext = context.getApplicationContext();
	}

	/**
	 * @return 有任一权限未授予时为 true（需要申请）
	 */
	public boolean permissionSet(String... permissions) {
		// Stops at the first denied permission; with no permissions passed it returns false.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_DENIED) {
				return true;
			}
		}
		return false;
	}
}
