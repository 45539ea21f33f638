/*
 * Handles camera callbacks. onPictureTaken turns a captured JPEG into a transformed bitmap and
 * notifies AfterPictureCallBack. onPreviewFrame forwards each preview frame with its size to the
 * IdAutoCheckInstance. The transform matrix is cached and rebuilt only when the camera, display
 * orientation or picture size changes.
 */
package com.drabetec.instance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;

import com.drabetec.util.BmpUtil;
import com.drabetec.view.CameraView;

/**
 * 基础设施类
 * 
 * ClassName:PictureBaseImpl
 */
public class PictureBaseImpl implements Camera.PictureCallback, Camera.PreviewCallback
{
	public final static String TAG = "PictureCallback";
	/**
	 * Set per picture when the new key differs from the one the cached matrix was built for.
	 */
	private boolean bChange = false;

	private Bitmap mCurFrame; // 当前图像帧

	private Matrix mMatrix;
	private String mMatrixKey; // 生成当前矩阵时的摄像头、方向和尺寸
	private CameraView mCameraView;
	
	private AfterPictureCallBack mAfterCallBack;

	/**
	 * 构造函数
	 * 
	 * @param cameraView
	 * @param afterCallBack
	 */
	public PictureBaseImpl(CameraView cameraView,AfterPictureCallBack afterCallBack)
	{
		mCameraView = cameraView;
		mAfterCallBack = afterCallBack;
	}

	/**
	 * Recycles the held bitmap, so a bitmap obtained earlier from getCurFrame must not be used
	 * after this.
	 */
	public void clearBmp()
	{
		if (mCurFrame != null && !mCurFrame.isRecycled())
		{
			mCurFrame.recycle();
		}
		mCurFrame = null;
	}

	public Bitmap getCurFrame()
	{
		return mCurFrame;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera)
	{

		// 其他参数状态和空判断
		if (mCameraView != null && data != null && camera != null)
		{
			// 判断照片格式是否都为JPEG
			if (camera.getParameters().getPictureFormat() == PixelFormat.JPEG)
			{
				mCurFrame = BitmapFactory.decodeByteArray(data, 0, data.length);
				if (mCurFrame != null)
				{
					String key = mCameraView.getCurOpenCameraId() + "_" + mCameraView.getiDisplayOrientation() + "_"
							+ mCurFrame.getWidth() + "x" + mCurFrame.getHeight();
					bChange = !key.equals(mMatrixKey);
					mMatrixKey = key;
				}

				// 如果需要翻转或者矩阵对象不存在，重新创建矩阵
				if (bChange || mMatrix == null)
				{
					// Only display orientation 90 adds rotation and scaling; any other orientation
					// leaves the new matrix as identity.
					mMatrix = new Matrix();
					if (mCameraView.getiDisplayOrientation() == 90)
					{
						// Portrait-shaped pictures rotate 180 on the front camera and 270 on the
						// back; landscape-shaped ones rotate 270 on the front and 0 on the back.
						if (mCurFrame.getWidth() <= mCurFrame.getHeight())
						{
							// 判断当前采用的那个摄像头
							if (mCameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
							{
								mMatrix.postRotate(180.0f);
							}
							else
							{
								mMatrix.postRotate(270.0f);
							}
						}
						else
						{
							if (mCameraView.getCurOpenCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT)
							{
								mMatrix.postRotate(270.0f);
							}
							else
							{
								mMatrix.postRotate(0.0f);
							}
						}

						int max_height;
						if (mCurFrame.getHeight() >= mCurFrame.getWidth())
							max_height = mCurFrame.getHeight();
						else
							max_height = mCurFrame.getWidth();
						// Example: a 1280x960 picture gives scale 640/1280 = 0.5, producing
						// 640x480, with sides swapped by a 270 rotation.
						if (max_height > 640)
						{
							// 缩放图片，传给下一级
							float fScale = 640.0f / (float) max_height;
							mMatrix.postScale(fScale, fScale);
						}
					}
				}

				// 获取当前旋转角度生成的图片
				mCurFrame = BmpUtil.getBitmap(mCurFrame, mMatrix, false);
				// afterTakePicture runs only after mCurFrame holds the transformed bitmap, so
				// getCurFrame returns that bitmap from inside the callback.
				if (mAfterCallBack != null)
					mAfterCallBack.afterTakePicture();
			}
		}
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		if (data != null && IdAutoCheckInstance.getInstance() != null)
		{
			IdAutoCheckInstance.getInstance().PutImgFrame(camera.getParameters().getPreviewSize(),data);
		}
	}

}
