/*
 * Base fragment holding a shared serverDataManager field for subclasses and a helper that shows a
 * short toast using the host activity.
 */
package com.lornera.elementlib.view.fragment;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lornera.elementlib.model.ServerDataManager;

/**
 * Fragment基类
 */
public abstract class ElementFragment extends Fragment {

	// 当前界面数据请求工具
	public ServerDataManager serverDataManager;

	/**
	 * 显示一条短消息
	 */
	public void showToastShort(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
