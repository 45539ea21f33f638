/*
 * Keeps one shared record of a capture session: ID card number and name, card and head images,
 * body images, face-compare and cloud result codes, and an upload helper thread.
 * getInstance(Context) creates the single instance on first use, and getInstance() returns null
 * until then. Init clears session data and, through clearResult, resets every code to -123 and
 * every message to an empty string. beginHelperThread and endHelperThread start and stop at most
 * one UploadHelperThread at a time.
 */
package com.drabetec.bean;

import android.content.Context;

import com.drabetec.instance.UploadHelperThread;
import com.intsig.idcardscan.sdk.ResultData;

import java.io.Serializable;
import java.util.List;

public class CollectInfoInstance implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set by getInstance(Context) and never reset by this class.
	 */
	private static CollectInfoInstance mInstance = null;
	private ResultData mResultData;
	private String idcard;
	private String name;
	private byte[] frontId;
	private byte[] selBuffer;// 头部照片
	private List<byte[]> bmpBodys;// 图片
	private boolean bodySuccess;
	private UploadHelperThread mHelperThread;
	private int sWidth; /** 检测的图片宽度*/
	private int sHeight; /** 检测的图片高度*/
	/* 存储人脸识别的结果 */
	private String strCompareResult;
	/**
	 * Holds -123 after clearResult until a comparison result is stored.
	 */
	private int iCompareSucess;
	/* 存储慧眼云服务的结果 .start*/
	private int response_l1_code;//第一次比对值
	private String response_l1_info;//第一次比对结果
	private int response_l2_code;//动作活体
	private String response_l2_info;
	private int response_l3_code;
	private String response_l3_info;
	/* 存储慧眼云服务的结果 .end*/

	private CollectInfoInstance() {
		super();
		// Starts every instance with session fields and result codes cleared.
		Init();
	}

	public static CollectInfoInstance getInstance() {
		return mInstance;
	}

	/**
	 * The outer check skips the lock once the instance exists; the inner check stops two threads
	 * that both passed the outer check from each creating an instance.
	 */
	public static CollectInfoInstance getInstance(Context context) {
		if (null == mInstance) {
			synchronized (CollectInfoInstance.class) {
				if (null == mInstance) {
					mInstance = new CollectInfoInstance();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Leaves frontId, mResultData, sWidth, sHeight and the helper thread untouched, so those
	 * survive a session reset.
	 */
	public void Init() {
		idcard = null;
		name = null;
		selBuffer = null;
		bodySuccess = false;
		clearResult();
		bmpBodys = null;
	}

	/**
	 * Does nothing while a thread is held, so repeated calls start at most one.
	 */
	public void beginHelperThread() {
		if (mHelperThread == null) {
			mHelperThread = new UploadHelperThread();
			mHelperThread.start();
		}
	}
	public void clearResult(){
		this.iCompareSucess = -123;
		this.response_l1_code = -123;
		this.response_l2_code = -123;
		this.response_l3_code = -123;

		this.strCompareResult = "";
		this.response_l1_info = "";
		this.response_l2_info = "";
		this.response_l3_info = "";

	}
	/**
	 * Unlike clearResult, keeps the numeric codes and blanks only the message strings.
	 */
	public void clearResultInfo() {
		this.strCompareResult = "";
		this.response_l1_info = "";
		this.response_l2_info = "";
		this.response_l3_info = "";
	}

	/**
	 * Dropping the reference after ThreadEnd lets a later beginHelperThread start a new thread.
	 */
	public void endHelperThread() {
		if (null != mHelperThread) {
			mHelperThread.ThreadEnd();
			mHelperThread = null;
		}
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up here.
	 */
	public List<byte[]> getBmpBodys() {
		return bmpBodys;
	}

	public byte[] getFrontId() {
		return frontId;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getName() {
		return name;
	}

	public int getResponse_l1_code() {
		return response_l1_code;
	}

	public String getResponse_l1_info() {
		return response_l1_info;
	}

	public int getResponse_l2_code() {
		return response_l2_code;
	}

	public String getResponse_l2_info() {
		return response_l2_info;
	}

	public int getResponse_l3_code() {
		return response_l3_code;
	}

	public String getResponse_l3_info() {
		return response_l3_info;
	}

	public byte[] getSelBuffer() {
		return selBuffer;
	}


	public String getStrCompareResult() {
		return strCompareResult;
	}

	public int getiCompareSucess() {
		return iCompareSucess;
	}

	public UploadHelperThread getmHelperThread() {
		return mHelperThread;
	}

	public ResultData getmResultData() {
		return mResultData;
	}

	public int getsHeight() {
		return sHeight;
	}

	public int getsWidth() {
		return sWidth;
	}

	public boolean isBodySuccess() {
		return bodySuccess;
	}

	public void setBmpBodys(List<byte[]> bmpBodys) {
		this.bmpBodys = bmpBodys;
	}

	public void setBodySuccess(boolean bodySuccess) {
		this.bodySuccess = bodySuccess;
	}
	public void setFrontId(byte[] frontId) {
		this.frontId = frontId;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 第一次比对值
	 */
	public void setResponse_l1_code(int response_l1_code) {
		this.response_l1_code = response_l1_code;
	}

	public void setResponse_l1_info(String response_l1_info) {
		this.response_l1_info = response_l1_info;
	}

	public void setResponse_l2_code(int response_l2_code) {
		this.response_l2_code = response_l2_code;
	}

	public void setResponse_l2_info(String response_l2_info) {
		this.response_l2_info = response_l2_info;
	}

	public void setResponse_l3_code(int response_l3_code) {
		this.response_l3_code = response_l3_code;
	}

	public void setResponse_l3_info(String response_l3_info) {
		this.response_l3_info = response_l3_info;
	}

	public void setSelBuffer(byte[] selBuffer) {
		this.selBuffer = selBuffer;
	}

	public void setStrCompareResult(String strCompareResult) {
		this.strCompareResult = strCompareResult;
	}

	public void setiCompareSucess(int iCompareSucess) {
		this.iCompareSucess = iCompareSucess;
	}

	/**
	 * Replaces the held thread without ending the old one; endHelperThread only ends whichever
	 * thread is held at that time.
	 */
	public void setmHelperThread(UploadHelperThread mHelperThread) {
		this.mHelperThread = mHelperThread;
	}

	public void setmResultData(ResultData mResultData) {
		this.mResultData = mResultData;
	}

	public void setsHeight(int sHeight) {
		this.sHeight = sHeight;
	}

	public void setsWidth(int sWidth) {
		this.sWidth = sWidth;
	}
}
