/*
 * Wraps a GestureDrawline that fills the whole frame, hands it the verify flag, expected password
 * and callback unchanged, adds itself to a caller-given container and can wipe the pattern after a
 * delay.
 */
package com.lornera.jubao.control.gesture;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码的绘制区域: 放进 setParentView 给出的容器, 其中的 GestureDrawline 处理绘制和回调.
 */
public class GestureContentView extends FrameLayout {

	private final GestureDrawline drawline;

	/**
	 * @param isVerify 是否为校验模式
	 * @param passWord 校验模式下的密码
	 * @param callBack 绘制结果回调
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		drawline = new GestureDrawline(context, isVerify, passWord, callBack);
		addView(drawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 把绘制区域放进容器 */
	public void setParentView(ViewGroup parent) {
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** delayTime 毫秒后清除连线 */
	public void clearDrawlineState(long delayTime) {
		// Posting on this view's queue runs the clear on the UI thread after delayTime
		// milliseconds, so a finished pattern stays visible that long before it is wiped.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				drawline.clear();
			}
		}, delayTime);
	}
}
