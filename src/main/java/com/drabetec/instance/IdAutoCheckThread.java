/*
 * Runs recognition on its own thread. addDetect keeps only the newest preview frame in a one-slot
 * queue, and run takes each frame, asks the scanning SDK for the card border inside a centered
 * viewfinder, rotates the points and compares them with the viewfinder corners. Match state goes
 * out through the owning IdAutoCheckInstance. On a match the card is recognized and its trimmed
 * image is checked for a face by the native library, and only a found face stores the result and
 * ends the loop.
 */
package com.drabetec.instance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.so.struct.OFRect;
import com.drabetec.util.BaseThread;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.FileUtil;
import com.drabetec.util.GrayBmpUtil;
import com.intsig.idcardscan.sdk.IDCardScanSDK;
import com.intsig.idcardscan.sdk.ResultData;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 前端摄像头自动识别身份证流程的线程类，对获取每帧图片进行灰度处理，判定图片是否为质量高的人脸照片
 */
public class IdAutoCheckThread extends BaseThread {

	private IdAutoCheckInstance mCallback;
	private IDCardScanSDK mIDCardScanSDK = null;
	@SuppressLint("SdCardPath")
	private String mImageFolder = FileUtil.getSDCardRootPath()
			+ "/idcardscan/"; // 默认存储位置

	private ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<byte[]>(
			1); // 最新的预览帧

	private GrayBmpUtil mGray = new GrayBmpUtil();

	/**
	 * width and height are written by addDetect on the caller's thread and read by run; they
	 * describe the frame most recently added.
	 */
	private int width;

	private int height;

	int continue_match_time = 0; // 只有连续的图匹配度高才认为是对的

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param callback
	 */
	public IdAutoCheckThread(Context context, IdAutoCheckInstance callback) {
		mCallback = callback;
		File dirFile = new File(mImageFolder);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		if (mCallback != null) {
			mIDCardScanSDK = mCallback.getmIDCardScanSDK();
		}
	}

	private void showBorder(int[] idcardBorder, boolean match) {

		if (mCallback != null) {
			mCallback.setIsmatch(match);
			mCallback.showBorder();
		}
	}

	// 展示数据
	private void showResult(ResultData resultData) {

		if (CollectInfoInstance.getInstance() != null) {
			CollectInfoInstance.getInstance().setmResultData(resultData);
		}
		if (mCallback != null) {
			mCallback.isFinish(true);
		}
	}

	/**
	 * 添加视频帧数据，当队列中存在未经处理的视屏帧数据时，丢弃旧的视屏帧数据，只保留当前获取到的
	 * 
	 * @param buff
	 * @param width
	 * @param height
	 */
	public void addDetect(byte[] buff, int width, int height) {
		// The clear is needed because add throws IllegalStateException on a full queue.
		if (mPreviewQueue.size() == 1) {
			mPreviewQueue.clear();
		}
		mPreviewQueue.add(buff);
		this.width = width;
		this.height = height;
	}

	/**
	 * 判断证件边框是否和取景框基本重合
	 * 
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 * @param idcardBorder
	 * @return
	 */
	public boolean isMatch(int left, int top, int right, int bottom,
			int[] idcardBorder) {
		// Counts corners that lie within 120 px on both axes of the paired viewfinder corner:
		// [6,7] with (left, top), [0,1] with (right, top), [2,3] with (right, bottom) and [4,5]
		// with (left, bottom). Three or four corners count as a match.
		int temp = 0;
		if (Math.abs(left - idcardBorder[6]) < 120
				&& Math.abs(top - idcardBorder[7]) < 120) {
			temp++;
		}

		if (Math.abs(right - idcardBorder[0]) < 120
				&& Math.abs(top - idcardBorder[1]) < 120) {
			temp++;
		}

		if (Math.abs(right - idcardBorder[2]) < 120
				&& Math.abs(bottom - idcardBorder[3]) < 120) {
			temp++;
		}

		if (Math.abs(left - idcardBorder[4]) < 120
				&& Math.abs(bottom - idcardBorder[5]) < 120) {
			temp++;
		}
		if (temp > 2) {
			++continue_match_time;
			// The counter is at least 1 right after the increment, so a single qualifying frame
			// returns true; a failing frame resets it to zero.
			if (continue_match_time >= 1) {
				return true;
			}
		} else {
			continue_match_time = 0; // 如果不匹配则清零
		}

		
		return false;
	}

	@Override
	public void run() {
		try {
			int height = 0;
			int width = 0;
			float top = 0;
			float bottom = 0;
			float left = 0;
			float right = 0;

			Sleep(1000);
			while (!IsExit()) {
				byte[] buff = mPreviewQueue.take();

				// 长度为1的帧是结束标记
				if (buff.length == 1) {
					return;
				}
				height = this.height;
				width = this.width;

				// 取景框的尺寸。
				top = height * 0.125f;
				bottom = height - top;
				left = (width - (height - top - top) / 0.618f) / 2;
				right = width - left;

				if (this.height > 0 && this.width > 0) {
					// Vertical limits are passed as height - bottom and height - top; with the
					// 640x480 example the box is 28, 60, 611, 420.
					int[] idcardBorder = mIDCardScanSDK.detectBorder(buff,
							this.width, this.height, (int) left,
							(int) (this.height - bottom), (int) right,
							(int) (this.height - top));
					if (idcardBorder != null) {
						// 调整点位，交换坐标并按高度翻转。
						for (int i = 0; i < 4; i++) {
							int pointY = idcardBorder[2 * i];
							idcardBorder[2 * i] = this.height - idcardBorder[2 * i
									+ 1];
							idcardBorder[2 * i + 1] = pointY;
						}
						// Arguments go in the order top, left, bottom, right, so isMatch compares
						// border x values with top and bottom and y values with left and right.
						boolean isMatch = isMatch((int) top, (int) left,
								(int) bottom, (int) right, idcardBorder);
						// 先判断与取景框边框的匹配度，实时显示。
						showBorder(idcardBorder, isMatch);
						// 再判断识别状态，进入识别状态，跳到结果展示页面然后中止线程。
						if (isMatch) {
							ResultData resultData = mIDCardScanSDK.recognize(
									buff, this.width, this.height, mImageFolder);
							if (resultData != null) {
								Bitmap bmp = BmpUtil.loadBitmap(resultData
										.getTrimImagePath());
								if (bmp != null) {
									mGray.PutImg(bmp);
									OFRect ID_Rect = new OFRect();
									int ret = InvokeSoLib
											.getInstance()
											.getFacePosSyc(mGray.getGrayImg(),
													mGray.getGrayWidth(),
													mGray.getGrayHeight(),
													ID_Rect);
									// Only a return of 0 from getFacePosSyc counts as a face
									// found; otherwise the loop goes on with the next frame.
									if (0 == ret) {
										showResult(resultData);
										ThreadEnd();
									}
								}
							}
						}
					} else {

						showBorder(null, false);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a one-byte frame that run treats as the end marker, with width and height -1; run
	 * returns on the length check before using them.
	 */
	public void stopRun() {
		addDetect(new byte[] { 0 }, -1, -1);

	}

}
