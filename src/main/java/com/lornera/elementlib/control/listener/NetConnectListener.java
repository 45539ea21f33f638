package com.lornera.elementlib.control.listener;

import android.content.Context;

/**
 * 网络连接结果监听
 */
public abstract class NetConnectListener {

	protected Context context;

	public NetConnectListener(Context context) {
		this.context = context;
	}

	/** 连接服务器成功 */
	public abstract void onSuccess();

	/** 网络不可用或连接服务器失败 */
	public abstract void onFailure();
}
