/*
 * Four edge coordinates; the width is right minus left and the height is bottom minus top.
 */
package com.drabetec.so.struct;

/**
 * 底层库返回的人脸位置
 */
public class OFRect {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
