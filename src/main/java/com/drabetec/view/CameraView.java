/*
 * Shows a live camera preview on its own surface. The camera opens once the surface exists and
 * preview has been asked for, frames go to the PreviewCallback, and the camera is released when
 * the surface is destroyed. mCamera, bPreviewing and bHasSurface track this state. A startPreview
 * call made before the surface exists does nothing, and surfaceCreated starts the preview later.
 */
package com.drabetec.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 摄像头预览控件：界面出现时打开指定摄像头并预览，预览帧交给 PreviewCallback，releaseCamera 释放
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

	private Camera mCamera;
	/**
	 * Requested camera id; openCamera falls back to camera 0 if the device has no camera with this
	 * id.
	 */
	private int mFirstCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
	/**
	 * -1 while no camera is open.
	 */
	private int mCurOpenCameraId = -1;
	private int iDisplayOrientation = 0;
	private boolean bFullScreen = false;
	private boolean bPreviewing = false;
	private boolean bHasSurface = false;
	private Camera.PreviewCallback mPreviewCallback;

	public CameraView(Context context) {
		this(context, null);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setFirstCameraId(int cameraId) {
		mFirstCameraId = cameraId;
	}

	public int getCurOpenCameraId() {
		return mCurOpenCameraId;
	}

	public int getiDisplayOrientation() {
		return iDisplayOrientation;
	}

	public void setFullScreen(boolean fullScreen) {
		bFullScreen = fullScreen;
	}

	public Camera.PreviewCallback getPreviewCallback() {
		return mPreviewCallback;
	}

	public void setPreviewCallback(Camera.PreviewCallback callback) {
		// Stored so a camera opened later also gets it; applied at once if a camera is already
		// open.
		mPreviewCallback = callback;
		if (mCamera != null) {
			mCamera.setPreviewCallback(callback);
		}
	}

	public boolean isPreviewing() {
		return bPreviewing;
	}

	public void startPreview() {
		// The camera needs a surface to draw on, so it is only opened after surfaceCreated has
		// run.
		if (mCamera == null && bHasSurface) {
			openCamera();
		}
		if (mCamera != null && !bPreviewing) {
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
			bPreviewing = true;
		}
	}

	public void stopPreview() {
		if (mCamera != null && bPreviewing) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
		}
		// Cleared even when no camera is open, so the next startPreview is not skipped.
		bPreviewing = false;
	}

	public void takePicture(Camera.PictureCallback callback) {
		if (mCamera != null && bPreviewing) {
			mCamera.takePicture(null, null, callback);
			// The camera stops its preview after a capture; call startPreview to resume.
			bPreviewing = false;
		}
	}

	public void releaseCamera() {
		stopPreview();
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		mCurOpenCameraId = -1;
	}

	private void openCamera() {
		try {
			int cameraId = mFirstCameraId;
			// For example, id 1 on a device with one camera opens camera 0.
			if (cameraId >= Camera.getNumberOfCameras()) {
				cameraId = 0;
			}
			mCamera = Camera.open(cameraId);
			mCurOpenCameraId = cameraId;
			iDisplayOrientation = displayOrientation(cameraId);
			mCamera.setDisplayOrientation(iDisplayOrientation);
			mCamera.setPreviewDisplay(getHolder());
		} catch (Exception e) {
			e.printStackTrace();
			// Leaves no half-opened camera behind: the id returns to -1 and startPreview skips the
			// preview.
			if (mCamera != null) {
				mCamera.release();
				mCamera = null;
			}
			mCurOpenCameraId = -1;
		}
	}

	/**
	 * Computes the rotation that makes the preview upright from the camera's mount angle and the
	 * screen rotation, mirrored for a front camera. A front camera mounted at 270 with the screen
	 * at 90 gives (360 - 0) % 360 = 0. A back camera mounted at 90 with the screen at 0 gives 90.
	 * A non-Activity context counts as an unrotated screen.
	 */
	private int displayOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		int degrees = 0;
		if (getContext() instanceof Activity) {
			switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
				case Surface.ROTATION_90: degrees = 90; break;
				case Surface.ROTATION_180: degrees = 180; break;
				case Surface.ROTATION_270: degrees = 270; break;
				default: break;
			}
		}
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			return (360 - (info.orientation + degrees) % 360) % 360;
		}
		return (info.orientation - degrees + 360) % 360;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		bHasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared first so a later startPreview cannot reopen the camera without a surface.
		bHasSurface = false;
		releaseCamera();
	}
}
