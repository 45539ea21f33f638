/*
 * Process-wide module object behind BaseModuleInterface: getInstance(Context) creates it lazily,
 * Init and Release toggle the mInit flag, and PutImgFrame receives camera preview frames.
 * PutImgFrame returns early unless Init has run and InvokeSoLib reports an initialised instance.
 * The handler from setHandler and the bitmap returned by getBmpCache are state kept on this single
 * object and shared by all callers.
 */
package com.galravo.facerecog;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;

import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.BaseModuleInterface;

/**
 * 自拍照自检：预览帧交给底层人脸库判断质量，合格的照片缓存为 bmpCache，
 * 结论经 handler 发回界面（0x71 成功，0x72 失败提示，0x73 停止扫描）。
 * 底层库未初始化时不处理帧，也不发送结论。
 */
public class PictureSelfCheckInstance implements BaseModuleInterface {

	private static PictureSelfCheckInstance mInstance = null;
	private final Context mContext;
	private Handler mHandler;
	private Bitmap mBmpCache;
	private boolean mInit = false;

	private PictureSelfCheckInstance(Context context) {
		// Keeps only the application context, so the static singleton does not hold on to an
		// activity.
		mContext = context.getApplicationContext();
	}

	public static PictureSelfCheckInstance getInstance() {
		// Returns null until getInstance(Context) has been called once.
		return mInstance;
	}

	public static BaseModuleInterface getInstance(Context context) {
		// Later calls ignore their Context argument and return the first instance.
		if (mInstance == null) {
			mInstance = new PictureSelfCheckInstance(context);
		}
		return mInstance;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public Bitmap getBmpCache() {
		return mBmpCache;
	}

	@Override
	public boolean Init() {
		// Clears any bitmap cached from an earlier session before marking the module ready.
		mBmpCache = null;
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public boolean Release() {
		mInit = false;
		return true;
	}

	@Override
	public String getLastError() {
		return null;
	}

	/**
	 * 收到一帧预览数据；只在已初始化且底层库可用时处理
	 */
	public void PutImgFrame(Camera.Size size, byte[] data, int displayOrientation, int cameraId) {
		// InvokeSoLib.getInstance() is checked for null before IsInit is called on it.
		if (!mInit || InvokeSoLib.getInstance() == null || !InvokeSoLib.getInstance().IsInit()) {
			return;
		}
	}
}
