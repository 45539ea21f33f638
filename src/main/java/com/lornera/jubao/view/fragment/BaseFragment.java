/*
 * Serves as the base for fragments that talk to a server. When its view is created, it builds a
 * ServerDataManager whose progress callbacks drive one shared progress dialog and whose failure
 * callback shows the network-failure dialog. It then calls the subclass's initView, then initData,
 * and returns contentView, which stays null unless initView assigns it. The progress dialog is
 * built on first use and reused after that.
 */
package com.lornera.jubao.view.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.elementlib.common.LogTool;
import com.lornera.elementlib.control.listener.NetConnectListener;
import com.lornera.elementlib.control.listener.ProgressDialogListener;
import com.lornera.elementlib.model.ServerDataManager;
import com.lornera.elementlib.view.fragment.ElementFragment;
import com.lornera.jubao.R;
import com.lornera.jubao.common.Utility;

public abstract class BaseFragment extends ElementFragment implements View.OnClickListener {

	private String TAG = BaseFragment.class.getSimpleName();

	/**
	 * Returned by onCreateView; subclasses set it in initView.
	 */
	protected View contentView;
	/**
	 * Built once in showProgressDialog and never reset to null, so dismissProgressDialog only
	 * hides it and later calls show the same instance again.
	 */
	private Dialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Any exception from the setup or from the subclass init methods is only logged, and
		// whatever contentView holds at that point is still returned.
		try {
			// 网络通信工具
			serverDataManager = new ServerDataManager(getActivity(), getResources().getString(R.string.host_url), new ProgressDialogListener() {

				@Override
				public void show(String msg) {
					// The message passed by the manager is ignored; the default please-wait text
					// is shown instead.
					showProgressDialog();
				}

				@Override
				public void dismiss() {
					dismissProgressDialog();
				}
			}, new NetConnectListener(getActivity()) {

				@Override
				public void onSuccess() {

				}

				@Override
				public void onFailure() {
					Utility.showNetFailDialog(getActivity());
				}
			});
			// initData runs after initView, so it can fill in views that initView created.
			initView(inflater, container);

			initData(inflater);
		} catch (Exception ex) {
			LogTool.e(TAG, ex);
		}
		return contentView;
	}

	/**
	 * 初始化UI
	 * 
	 * @param inflater
	 * @param container
	 */
	protected abstract void initView(LayoutInflater inflater, ViewGroup container);

	/**
	 * 初始化数据
	 * 
	 * @param inflater
	 */
	protected abstract void initData(LayoutInflater inflater);

	/**
	 * 当有activity推入时的处理入口
	 */
	public abstract void doWhenActive();

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		showProgressDialog(getResources().getString(R.string.please_wait));
	}

	/**
	 * 显示进度条，显示传入消息
	 * 
	 * @param msg
	 */
	public void showProgressDialog(String msg) {
		try {

			// A new dialog is created only if none exists and the activity is not finishing; every
			// later call just updates the message on the existing dialog.
			if (!getActivity().isFinishing() && progressDialog == null) {
				progressDialog = new Dialog(getActivity(), R.style.dialog_common);
				progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				progressDialog.setContentView(R.layout.common_dialog_progress);
			}
			TextView msgTV = (TextView) progressDialog.findViewById(R.id.common_dialog_progress_msg);
			// A null or empty message hides the text view rather than leaving a blank line; for
			// example, showProgressDialog("") shows the dialog with no text.
			if (msg != null && msg.length() > 0) {
				msgTV.setVisibility(View.VISIBLE);
				msgTV.setText(msg);
			} else {
				msgTV.setVisibility(View.GONE);
			}
			if (this != null && progressDialog != null) {
				progressDialog.show();
			}
		} catch (Exception ex) {
			LogTool.e(TAG, ex);
		}
	}

	/**
	 * 取消进度条
	 */
	public void dismissProgressDialog() {
		// The isShowing check lets this be called when no dialog exists or it is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 显示toast
	 * 
	 * @param msg
	 */
	@Override
	public void showToastShort(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示toast
	 * 
	 * @param resId
	 */
	public void showToastShort(int resId) {
		Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
	}

}
