/*
 * Coordinates automatic ID-card recognition from camera preview frames through a single shared
 * instance. PutImgFrame hands each frame to a background IdAutoCheckThread, which calls back here
 * to report border matches and the final result, and those calls become Handler messages for the
 * UI. The scanning SDK must be set with setmIDCardScanSDK before Init or startThread, because the
 * thread copies it once when it is constructed. Init prepares the native library, a sound player
 * and the thread, and Release undoes them only after Init.
 */
package com.drabetec.instance;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.drabetec.so.InvokeSoLib;
import com.drabetec.util.BaseModuleInterface;
import com.drabetec.util.FileUtil;
import com.intsig.idcardscan.sdk.IDCardScanSDK;
import com.galravo.facerecog.R;

/**
 * 此流程包括前端摄像头自动识别身份证流程
 */
public class IdAutoCheckInstance implements MediaPlayer.OnCompletionListener, IdAutoCheckInterface, BaseModuleInterface {

	/**
	 * Message codes sent to the Handler given to setHandler; the receiver tells the events apart
	 * by these values.
	 */
	public static final int ID_AUTO_CHECK_FINISHED = 1; // 识别已完成

	public static final int ID_TAKE_PHOTO_FINISHED = 2; // 拍照已完成
	public static final int ID_DRAW_DETECT = 5; // 边框检测
	public static final int OPEN_AUTO_FOCUS = 3; // 自动对焦
	public static final int CLOSE_AUTO_FOCUS = 4; // 停止对焦
	public static final int ID_AUTO_FOCUS = 6; //  对焦
	private static IdAutoCheckInstance mInstance = null;
	private IdAutoCheckThread mCheckThread; // 识别线程
	private MediaPlayer mMediaPlayer;
	private Handler mHandler = null; // handler 对象
	private Context mContext;
	private boolean mInit = false;
	private boolean isAuto = false;
	private IDCardScanSDK mIDCardScanSDK = null;
	private boolean ismatch = false;

	private IdAutoCheckInstance(Context context) {
		mContext = context;
	}

	/**
	 * Returns null until getInstance(Context) has created the instance, so preview callbacks check
	 * for null before using it.
	 */
	public static IdAutoCheckInstance getInstance() {
		return mInstance;
	}

	public static BaseModuleInterface getInstance(Context context) {
		if (mInstance == null) {
			synchronized (IdAutoCheckInstance.class) {
				if (mInstance == null) {
					mInstance = new IdAutoCheckInstance(context);
				}
			}
		}
		return mInstance;
	}

	@Override
	public boolean Init() {
		if (InvokeSoLib.getInstance() != null
				&& !InvokeSoLib.getInstance().IsInit()) {
			InvokeSoLib.getInstance().Init();
		}
		_initMediaPlay();
		// 存在SD卡时才启动识别线程
		if (FileUtil.isSdCardExist()) {
			startThread();
		}
		// mInit becomes true even when no thread was started because there is no SD card;
		// PutImgFrame then drops frames because mCheckThread is null.
		mInit = true;
		return true;
	}

	@Override
	public boolean IsInit() {
		return mInit;
	}

	@Override
	public void PutImgFrame(Camera.Size size, byte[] mData) {
		// Add the picture to the detection class.
		if (mCheckThread != null)
			mCheckThread.addDetect(mData, size.width, size.height);
	}

	@Override
	public boolean Release() {
		if (mInit) {
			_releaseMediaPlay();
			exitThread();
		}
		mInit = false;
		return true;
	}

	public void autoFocus() {
		if (mHandler != null)
			mHandler.sendEmptyMessageDelayed(ID_AUTO_FOCUS, 100);
	}
	
	/**
	 * Clearing mCheckThread lets a later startThread create a fresh thread. isFinish ends the
	 * thread but keeps the reference, so startThread does nothing after it until exitThread runs.
	 */
	public void exitThread() {
		if (mCheckThread != null) {
			mCheckThread.ThreadEnd();
			mCheckThread = null;
		}
	}

	@Override
	public String getLastError() {
		return null;
	}

	public IDCardScanSDK getmIDCardScanSDK() {
		return mIDCardScanSDK;
	}

	/**
	 * The thread calls this with true once a card is recognized. The one-byte frame from stopRun
	 * unblocks the thread's queue wait. isAuto is stored so that onCompletion later posts the same
	 * finish code as this call.
	 */
	public boolean isFinish(boolean isAuto) {
		if (mCheckThread != null) {
			mCheckThread.stopRun();
			mCheckThread.ThreadEnd();
		}
		this.isAuto = isAuto;
		if (mHandler != null) {
			Message message = new Message();
			if (isAuto) {
				message.what = ID_AUTO_CHECK_FINISHED;
			} else {
				message.what = ID_TAKE_PHOTO_FINISHED;
			}
			mHandler.sendMessage(message);
		}

		return true;
	}

	public boolean isIsmatch() {
		return ismatch;
	}

	public void isOpenAutofocus(boolean isOpen) {
		if (mHandler != null) {
			Message message = new Message();
			if (isOpen) {
				message.what = OPEN_AUTO_FOCUS;
			} else {
				message.what = CLOSE_AUTO_FOCUS;
			}
			mHandler.sendMessage(message);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mHandler != null) {
			Message message = new Message();
			if (isAuto) {
				message.what = ID_AUTO_CHECK_FINISHED;
			} else {
				message.what = ID_TAKE_PHOTO_FINISHED;
			}
			mHandler.sendMessage(message);
		}
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public void setIsmatch(boolean ismatch) {
		this.ismatch = ismatch;
	}

	public void setmIDCardScanSDK(IDCardScanSDK mIDCardScanSDK) {
		this.mIDCardScanSDK = mIDCardScanSDK;
	}

	public void showBorder() {
		if (mHandler != null) {
			Message message = new Message();
			message.what = ID_DRAW_DETECT;
			mHandler.sendMessage(message);
		}
	}

	public void startThread() {
		if (mCheckThread == null) {
			mCheckThread = new IdAutoCheckThread(mContext, this);
			mCheckThread.setPriority(Thread.MAX_PRIORITY);
			mCheckThread.ThreadBegin();
		}
	}

	private boolean _initMediaPlay() {
		if (mMediaPlayer == null) {
			mMediaPlayer = MediaPlayer.create(mContext, R.raw.takephoto);
		}

		return true;
	}

	private boolean _releaseMediaPlay() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		return true;
	}

	/**
	 * The completion listener is set only when playback starts here, and a sound that is already
	 * playing is not restarted.
	 */
	private boolean _startMediaPlay() {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			mMediaPlayer.setOnCompletionListener(this);
		}

		return true;
	}

}
