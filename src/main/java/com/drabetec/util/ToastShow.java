/*
 * Shows one short toast at a time: each show cancels the previous toast before making a new one.
 */
package com.drabetec.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 单个 Toast 复用显示，新消息替换旧消息
 */
public class ToastShow {

	private final Context mContext;
	private Toast mToast;

	public ToastShow(Context context) {
		// The application context is kept, so the helper does not hold on to an Activity.
		mContext = context.getApplicationContext();
	}

	public void show(String text) {
		cancel();
		mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		mToast.show();
	}

	public void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
