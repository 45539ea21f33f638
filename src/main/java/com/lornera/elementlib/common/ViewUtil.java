package com.lornera.elementlib.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * View 相关操作
 */
public class ViewUtil {

	private static final String TAG = ViewUtil.class.getSimpleName();

	/** 按 720 像素宽的设计稿换算长度时的基准宽度 */
	private static final int BASE_WIDTH = 720;

	/**
	 * 在 view 下方显示下拉列表菜单
	 *
	 * @param horizontalPadding 菜单两侧比 view 窄的宽度, 也是横向偏移
	 * @param yOffset 纵向偏移
	 * @return 菜单窗口; 失败时为 null
	 */
	public static PopupWindow showMenuDown(Context context, View view, int horizontalPadding, int yOffset,
			BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
		PopupWindow popupWindow = null;
		try {
			ListView listView = new ListView(context);
			listView.setCacheColorHint(0);
			listView.setVerticalFadingEdgeEnabled(false);
			listView.setBackgroundColor(Color.WHITE);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(listener);

			popupWindow = new PopupWindow(listView, view.getWidth() - horizontalPadding * 2,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.showAsDropDown(view, horizontalPadding, yOffset);
		} catch (Exception e) {
			LogTool.e(TAG, e);
			popupWindow = null;
		}
		return popupWindow;
	}

	/**
	 * 直接设置 view 的宽高 (像素)
	 */
	public static void autoLayoutParamsDirectly(View view, int width, int height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(width, height);
		} else {
			lp.width = width;
			lp.height = height;
		}
		view.setLayoutParams(lp);
	}

	/**
	 * 按 720 宽的设计稿尺寸设置 view 的宽高
	 */
	public static void autoLayoutParamsBy720(Context context, View view, int width, int height) {
		autoLayoutParamsDirectly(view, autoLengthBy720(context, width), autoLengthBy720(context, height));
	}

	/**
	 * 把 720 宽设计稿上的长度换算成当前屏幕的像素
	 */
	public static int autoLengthBy720(Context context, int length) {
		return length * ElementUtil.getScreenWidth(context) / BASE_WIDTH;
	}

	/**
	 * 设置 view 的宽高: 宽为像素, 高为 dp (按屏幕密度换算)
	 */
	public static void autoLayoutParamsByDensity(Context context, View view, int width, int height) {
		float density = context.getResources().getDisplayMetrics().density;
		autoLayoutParamsDirectly(view, width, (int) (height * density + 0.5f));
	}

	/**
	 * 宽度占满、高度自适应的 LinearLayout 布局参数
	 */
	public static LinearLayout.LayoutParams getLLP() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideSoftInput(Context context, IBinder token) {
		if (token != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 文字按 TextView 当前字体显示时的宽度 (像素)
	 */
	public static float getRealWidth(TextView textView, String text) {
		return textView.getPaint().measureText(text == null ? "" : text);
	}
}
