/*
 * Forwards every non-null preview frame, with the camera's preview size, to the
 * BodyCheckFlowInstance when it exists.
 */
package com.drabetec.instance;

import android.content.Context;
import android.hardware.Camera;

/**
 * 肢体动作分析时摄像头回调
 */
public class PictureBodyImpl implements Camera.PreviewCallback
{
	public PictureBodyImpl(Context context)
	{
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (data != null && BodyCheckFlowInstance.getInstance() != null)
		{
			BodyCheckFlowInstance.getInstance().PutImgFrame(data, camera.getParameters().getPreviewSize());
		}
	}
}
