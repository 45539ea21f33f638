/*
 * Gives tab-style screens one shared progress dialog plus toast helpers, on top of
 * ElementTabActivity. The abstract tab and lifecycle hooks are filled with empty bodies, so a
 * subclass only overrides the ones it needs. showProgressDialog and dismissProgressDialog share
 * the progressDialog field: a show builds the dialog only when none exists, and a dismiss clears
 * the field so the next show builds a fresh one.
 */
package com.lornera.jubao.view.activity;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.activity.ElementTabActivity;
import com.lornera.jubao.R;

public class BaseTabActivity extends ElementTabActivity {

	public ServerDataManager serverDataManager;
	public Dialog progressDialog;
	public Dialog currentDialog;
	public PopupWindow popupWindow;

	@Override
	public void showTab(int ID) {
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void changeTabUI(int id, boolean isFocus) {
	}

	@Override
	public void onClick(View v) {
	}
	/**
	 * Calling this again while the dialog is up reuses the same dialog and only swaps its text. If
	 * the activity is already finishing and no dialog exists, the lookup below throws, and the
	 * exception is logged rather than passed on.
	 */
	public void showProgressDialog(String msg) {
		try {
			if (!isFinishing() && progressDialog == null) {
				progressDialog = new Dialog(this, R.style.dialog_common);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.common_dialog_progress);
			}
			TextView msgTV = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
			// A null or empty msg hides the text view and leaves only the progress layout, so no
			// blank label is shown.
			if (msg != null && msg.length() > 0) {
				msgTV.setVisibility(View.VISIBLE);
				msgTV.setText(msg);
			} else {
				msgTV.setVisibility(View.GONE);
			}
			if (this != null && progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception e) {
			LogTool.e(TAG, e);
		}
	}

	/**
	 * Setting the field to null after dismissing is what lets the next showProgressDialog build a
	 * new dialog instead of reusing a dismissed one.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showToastShort(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
