/*
 * Screen and view helpers that work from a passed Context, Activity or View without keeping any of
 * them.
 */
package com.drabetec.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕与视图工具
 */
public class DisplayUtil {

	/**
	 * @return 屏幕宽高（x 宽，y 高，像素）
	 */
	public static Point getScreenMetrics(Context context) {
		// Sizes are in pixels from the resources' display metrics and follow the current
		// orientation.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Point(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * @return 界面内容的根视图
	 */
	public static View getRootView(Activity activity) {
		// android.R.id.content is the frame that holds the activity's own content, below any title
		// or action bar.
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// The view's window token selects the window whose keyboard is hidden. Flags 0 hide
			// the keyboard whether it was shown explicitly or implicitly.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
