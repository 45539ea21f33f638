package com.lornera.jubao.control.listener;

/******************************************************
 * @文件描述：监听可滚动view回滚监听器
 ******************************************************/
public interface OnScrollStopListener {

	/**
	 * @功能描述： 滚动view滚到底部
	 */
	void onMoveToBottom();

	/**
	 * @功能描述： 滚动view滚到顶部
	 */
	void onMoveToTop();
}
