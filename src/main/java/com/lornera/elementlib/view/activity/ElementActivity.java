/*
 * Base activity that removes the title bar, holds fields that screens share, and sends the Back
 * key through back(). Subclasses must supply showProgressDialog(String). Both
 * dismissProgressDialog and onDestroy close progressDialog and set it to null. When doExit is
 * true, Back must be pressed twice within 2000 ms to finish.
 */
package com.lornera.elementlib.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.lornera.elementlib.model.ServerDataManager;

/**
 * Activity基类 (ElementFragmentActivity 的 Activity 版本)
 */
public abstract class ElementActivity extends Activity {

	// 定义TAG
	protected final String TAG = ElementActivity.class.getSimpleName();

	// 当前界面数据请求工具
	public ServerDataManager serverDataManager;

	/** 进度框内容 */
	public Dialog progressDialog;

	/** 窗体 */
	public PopupWindow popupWindow;

	// 列表界面的列表控件
	public ListView listView;

	// 列表当前页码
	protected int currentPage = 1;

	// 定义退出程序时间
	protected long exitTime = 0;

	// 是否点击了退出键
	protected boolean doExit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so subclasses should set their
		// content after calling super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * 显示进度等待框
	 */
	public abstract void showProgressDialog(String dialogContent);

	/**
	 * 显示进度等待框
	 */
	public void showProgressDialog() {
		// Null content leaves the dialog text up to the subclass.
		showProgressDialog(null);
	}

	/**
	 * 关闭等待进度框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Setting the field to null stops a second call or onDestroy from dismissing the same
			// dialog again.
			progressDialog = null;
		}
	}

	/** 显示一条短消息 */
	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 显示一条长消息 */
	public void showToastLong(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	/** 显示一条短消息 */
	public void showToastShort(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
	}

	/** 显示一条长消息 */
	public void showToastLong(int msgId) {
		Toast.makeText(this, msgId, Toast.LENGTH_LONG).show();
	}

	/**
	 * 退出/返回
	 */
	protected void back() {
		if (doExit) {
			// Example: exitTime starts at 0, so the first press always shows the toast and records
			// the time. A second press 1500 ms later gives 1500, which is not over 2000, so the
			// activity finishes.
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToastShort("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				Log.i(TAG, TAG + "===> exit from main...");
			}
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			// Returning true consumes Back, so the framework does not finish the activity on top
			// of back().
			rlt = true;
		} else {
			rlt = super.onKeyDown(keyCode, event);
		}
		return rlt;
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed before super.onDestroy so its window does not outlive the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}
}
