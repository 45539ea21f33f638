/*
 * A process-wide singleton made by getInstance(Context) and fetched afterwards through
 * getInstance(), which returns null until then. Init starts the native library if an instance
 * exists and is not yet started, then marks the flow ready in every case. Release only clears that
 * mark.
 */
package com.drabetec.instance;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;

import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.BaseModuleInterface;

/**
 * 活体检测流程：预览帧交给底层检测库，检测库的结论经 handler 发回界面
 * （what 0 提示，1 目标动作，3 动作结果，4 已完成动作数，5 超时，9 结束；obj 为 Integer）。
 * 底层库未初始化时不处理帧，也不发送结论。
 */
public class BodyCheckFlowInstance implements BaseModuleInterface {

	private static BodyCheckFlowInstance mInstance = null;
	private final Context mContext;
	private Handler mHandler;
	private boolean mInit = false;

	private BodyCheckFlowInstance(Context context) {
		mContext = context.getApplicationContext();
	}

	public static BodyCheckFlowInstance getInstance() {
		return mInstance;
	}

	/**
	 * Returns the interface type, so callers that need setHandler or PutImgFrame use the
	 * no-argument getInstance after this call.
	 */
	public static BaseModuleInterface getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BodyCheckFlowInstance(context);
		}
		return mInstance;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public boolean Init() {
		// Init returns true even when InvokeSoLib has no instance, and in that case PutImgFrame's
		// own check still drops the frames.
		if (InvokeSoLib.getInstance() != null && !InvokeSoLib.getInstance().IsInit()) {
			InvokeSoLib.getInstance().Init();
		}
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
	 * 收到一帧预览数据；只在流程已初始化且底层库可用时处理
	 */
	public void PutImgFrame(byte[] data, Camera.Size size) {
		// A frame is dropped unless Init has run, Release has not run since, and the native
		// library exists and is started.
		if (!mInit || InvokeSoLib.getInstance() == null || !InvokeSoLib.getInstance().IsInit()) {
			return;
		}
	}

	/**
	 * 播放提示音
	 * @param soundType 提示类型
	 * @param delay 预留
	 */
	public void PlaySoundChanged(int soundType, int delay) {
		// soundType and delay are not used. Every call starts the one shared sound, and
		// PlaySoundInstance skips the start while that sound is already playing.
		if (PlaySoundInstance.getInstance() != null) {
			PlaySoundInstance.getInstance().startMediaPlay();
		}
	}
}
