/*
 * A single callback, run once a picture has been taken.
 */
package com.drabetec.instance;

/**
 * 拍照完成后的回调
 */
public interface AfterPictureCallBack {

	public void afterTakePicture();
}
