/*
 * Holds the gray copy of the last bitmap passed to PutImg, with its size. Before the first call
 * the getters return null and zeros.
 */
package com.drabetec.util;

import android.graphics.Bitmap;

/**
 * 把位图转为 8 位灰度数据（供检测算法使用）
 */
public class GrayBmpUtil {

	private byte[] mGrayImg;
	private int mWidth;
	private int mHeight;

	public void PutImg(Bitmap bmp) {
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
		int[] pixels = new int[mWidth * mHeight];
		bmp.getPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
		mGrayImg = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = p & 0xff;
			// Weights of 0.299, 0.587 and 0.114 are applied in thousandths, and alpha is ignored.
			// White gives 255, which is stored as byte -1, so readers must mask with 0xff.
			mGrayImg[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
		}
	}

	public byte[] getGrayImg() {
		return mGrayImg;
	}

	public int getGrayWidth() {
		return mWidth;
	}

	public int getGrayHeight() {
		return mHeight;
	}
}
