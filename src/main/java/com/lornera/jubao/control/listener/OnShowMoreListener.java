package com.lornera.jubao.control.listener;

/**
 * 点击显示更多
 */
public interface OnShowMoreListener {
	// 点击显示更多
	public void onShowMore();
}
