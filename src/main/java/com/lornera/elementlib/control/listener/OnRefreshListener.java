package com.lornera.elementlib.control.listener;

/**
 * 下拉刷新监听
 */
public interface OnRefreshListener {

	void onRefresh();
}
