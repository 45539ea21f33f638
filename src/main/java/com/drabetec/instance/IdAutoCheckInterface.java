package com.drabetec.instance;

import android.hardware.Camera;

/**
 * 前端摄像头识别身份证接口类
 */
public interface IdAutoCheckInterface {

	/**
	 * 获取相机帧数据
	 * 
	 * @param siz
	 *            预览帧尺寸
	 * @param buff
	 *            预览帧数据
	 */
	public void PutImgFrame(Camera.Size siz, byte[] buff);

}
