/*
 * Integer codes 0, 1 and 2 for a point's normal, selected (connected) and wrong states.
 */
package com.lornera.jubao.control.gesture;

public class Constants {

	/**
	 * 一般状态
	 */
	public static final int POINT_STATE_NORMAL = 0;

	/**
	 * 选中状态（已连接）
	 */
	public static final int POINT_STATE_SELECTED = 1;

	/**
	 * 错误状态
	 */
	public static final int POINT_STATE_WRONG = 2;

}
