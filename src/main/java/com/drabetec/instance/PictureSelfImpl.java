/*
 * Forwards each preview frame to the PictureSelfCheckInstance together with the preview size, the
 * camera view's display orientation and the open camera id.
 */
package com.drabetec.instance;

import android.content.Context;
import android.hardware.Camera;

import com.drabetec.view.CameraView;
import com.galravo.facerecog.PictureSelfCheckInstance;

/**
 * 自检流程的摄像头预览回调
 */
public class PictureSelfImpl implements Camera.PreviewCallback
{

	private CameraView mCameraView;
	public PictureSelfImpl(Context context,CameraView cameraView)
	{
		mCameraView = cameraView;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		// Frames are dropped until the instance exists, or when no camera view was given.
		if (mCameraView != null && data!= null && PictureSelfCheckInstance.getInstance() != null)
		{
			PictureSelfCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(),data,mCameraView.getiDisplayOrientation(),mCameraView.getCurOpenCameraId());
		}
	}

}
