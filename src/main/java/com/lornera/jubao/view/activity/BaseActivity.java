/*
 * Base for the app's screens. onCreate marks the window secure and builds the ServerDataManager
 * against the host URL, with progress-dialog and network-failure callbacks. It then calls initView
 * and then initData, so subclasses set their layout in initView before initData touches title
 * views. It also supplies title-bar helpers that look up fixed view IDs in the subclass layout, a
 * single lazily built progress dialog, and analytics page tracking paired across onResume and
 * onPause. Further pieces are a back action that can require a double press and text watchers that
 * enable a button or toggle clear icons as fields change.
 */
package com.lornera.jubao.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementActivity;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor") public abstract class BaseActivity extends ElementActivity implements OnClickListener {
	protected Dialog currentDialog;
	/**
	 * Shared by every changeButtonBg watcher in this activity; each watcher recomputes it fully
	 * before reading it.
	 */
	boolean changeButtonBg_flag = true;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE makes the system block screenshots of this window and its display on
		// non-secure screens.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		// serverDataManager, progressDialog, doExit, exitTime and TAG come from ElementActivity.
		// The progress callbacks route to this class's dialog methods, and a failed connection
		// opens the network failure dialog.
		serverDataManager = new ServerDataManager(this, getResources().getString(R.string.host_url), new ProgressDialogListener() {
			@Override
			public void show(String title) {
				showProgressDialog();
			}

			@Override
			public void dismiss() {
				dismissProgressDialog();
			}
		}, new NetConnectListener(this) {

			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure() {
				Utility.showNetFailDialog(BaseActivity.this);
			}
		});
		// initView must run first to set the layout and find views, since initData fills those
		// views.
		initView();
		initData();
	}

	protected abstract void initView();

	protected abstract void initData();

	@Override
	public void showProgressDialog() {
		showProgressDialog(getResources().getString(R.string.please_wait));
	}

	@Override
	public void showProgressDialog(String message) {
		try {
			// The dialog is built once and reused, and later calls only change its message and
			// show it again. Any exception, such as when the activity is finishing before a dialog
			// exists, is caught and logged.
			if (!isFinishing() && progressDialog == null) {
				progressDialog = new Dialog(this, R.style.dialog_common);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.common_dialog_progress);
			}

			TextView msgTV = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
			// A null or empty message hides the text line, leaving only the rest of the progress
			// layout.
			if ((message != null) && (message.length() > 0)) {
				msgTV.setVisibility(View.VISIBLE);
				msgTV.setText(message);
			} else {
				msgTV.setVisibility(View.GONE);
			}
			if ((this != null) && (progressDialog != null))
				progressDialog.show();
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * The current layout must contain the common title back button, otherwise findViewById returns
	 * null and this call throws. The click goes through back(), so the double-press rule applies.
	 */
	public void showBackBtn() {
		Button backBtn = (Button) findViewById(R.id.common_title_btn_back);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				back();
			}
		});
		backBtn.setVisibility(View.VISIBLE);
	}

	public void showCancleBtn() {
		Button cancleBtn = (Button) findViewById(R.id.bind_title_btn_back);
		cancleBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				back();
			}
		});

		cancleBtn.setVisibility(View.VISIBLE);
	}
	
	public void setBindTitle(CharSequence title){
		TextView textView = (TextView) findViewById(R.id.tv_bind_title_text);
		textView.setText(title);
	}

	public void showRightBtn(String str, OnClickListener onClickListener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_right);
		rightBtn.setText(str);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void showCallBtn(OnClickListener onClickListener) {
		Button callBtn = (Button) findViewById(R.id.common_title_btn_call);
		callBtn.setOnClickListener(onClickListener);
		callBtn.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(CharSequence title) {
		TextView tv = (TextView) findViewById(R.id.common_title_text);
		tv.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		TextView tv = (TextView) findViewById(R.id.common_title_text);
		tv.setText(titleId);
	}

	/**
	 * Unlike the text overload, this one uses the menu button and sets its background image;
	 * hideRightBtn hides only this menu button.
	 */
	public void showRightBtn(int pointDetailButtonId, OnClickListener onClickListener) {
		Button rightBtn = (Button) findViewById(R.id.common_title_btn_menu);
		rightBtn.setBackgroundResource(pointDetailButtonId);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void hideRightBtn() {
		((Button) findViewById(R.id.common_title_btn_menu)).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end use the same simple class name, so each screen's visit is paired
		// in the analytics.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		TCAgent.onResume(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
		TCAgent.onPause(this);
	}

	@Override
	protected void back() {
		// When doExit is set, the first press shows a toast and records the time, and a second
		// press within 2000 ms finishes. For example, presses at 0 ms and 1500 ms exit, while a
		// press at 2500 ms only shows the toast again and restarts the window.
		if (doExit) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				showToastShort(R.string.main_exit_toast);
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				Log.i(TAG, TAG + "===> exit from main...");
			}
		} else
			finish();
	}

	@SuppressWarnings("unchecked")
	public <T> T $(int id) {
		return (T) findViewById(id);
	}

	public void showRightIv(OnClickListener onClickListener) {
		ImageView rightBtn = (ImageView) findViewById(R.id.common_title_iv_setting);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	public void showRightIv(int id, OnClickListener onClickListener) {
		ImageView rightBtn = (ImageView) findViewById(R.id.common_title_iv_setting);
		rightBtn.setImageResource(id);
		rightBtn.setOnClickListener(onClickListener);
		rightBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * The button starts unclickable and becomes selected and clickable only when no given field
	 * fails Utility.isNull after trimming. One watcher is shared by all fields, so any change
	 * rechecks them all.
	 */
	protected void changeButtonBg(final Button btn, final EditText... edit) {
		if (btn != null) {
			btn.setClickable(false);
			changeButtonBg_flag = false;
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable paramEditable) {
					for (int i = 0; i < edit.length; i++) {
						// The first field that fails the check sets the flag false and stops the
						// scan; each passing field leaves it true.
						if (Utility.isNull(edit[i].getText().toString().trim())) {
							changeButtonBg_flag = false;
							break;
						}
						changeButtonBg_flag = true;
					}
					if (btn != null) {
						if (changeButtonBg_flag) {
							btn.setSelected(true);
							btn.setClickable(true);
						} else {
							btn.setSelected(false);
							btn.setClickable(false);
						}
					}
				}

			};
			for (int i = 0; i < edit.length; i++) {
				edit[i].addTextChangedListener(watcher);
			}
		}
	}

	/**
	 * Each map must hold an EditText under "et" and an ImageView under "iv". One watcher on all
	 * fields re-evaluates every pair on any change and hides an icon whenever its trimmed field
	 * fails Utility.isNull.
	 */
	protected void isVisibleCloseIcon(final Button btn, final List<HashMap<String, Object>> list) {
		if (btn != null) {
			TextWatcher watcher = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable paramEditable) {
					for (int i = 0; i < list.size(); i++) {
						EditText eText = (EditText) list.get(i).get("et");
						ImageView imageView = (ImageView) list.get(i).get("iv");
						if (Utility.isNull(eText.getText().toString().trim())) {
							imageView.setVisibility(View.GONE);
						} else {
							imageView.setVisibility(View.VISIBLE);
						}
					}
				}
			};
			for (int i = 0; i < list.size(); i++) {
				EditText eText = (EditText) list.get(i).get("et");
				eText.addTextChangedListener(watcher);
			}
		}
	}
}
