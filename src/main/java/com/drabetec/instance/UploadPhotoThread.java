/*
 * Builds JPEG thumbnails of the face frames held by the native library, packs a data buffer and an
 * optional ID-card image as Base64, and posts them with the person's details to the server's
 * best-photo servlet. run() prepares the images (only when the body check succeeded) and then
 * loops on _GetBestPhotoResult until it reports the upload finished. The server's JSON reply is
 * written into the shared CollectInfoInstance, and _sendFinishMsg hands its result code to the
 * Handler as message.what. breakOff aborts the HTTP connection and suppresses any later finish
 * message.
 */
package com.drabetec.instance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drabetec.bean.CollectInfoInstance;
import com.drabetec.so.InvokeSoLib;
import com.drabetec.so.struct.NV21PhotoBufParam;
import com.drabetec.so.struct.OFDataParam;
import com.drabetec.util.Base64ImgUtil;
import com.drabetec.util.BaseThread;
import com.drabetec.util.BmpUtil;
import com.drabetec.util.Check;
import com.drabetec.util.TestBean;
import com.drabetec.util.http.HttpConnection;
import com.drabetec.util.http.HttpConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************************************
 * 上传最优照片的线程
 *****************************************************/
public class UploadPhotoThread extends BaseThread {
    /**
     * Receives the finish message; message.what carries the compare result code, including the
     * local codes -5 and -15.
     */
    private Handler mHandler = null;
    private HttpConnection mHttpUpConnection = null;
    private Bitmap mBMPTemp = null;
    private YuvImage mYuvImg = null;
    /**
     * Collects the JPEG bytes of each converted face frame in index order; run() passes this list
     * to the CollectInfoInstance singleton.
     */
    private List<byte[]> mBmpsBody = new ArrayList<>();
    private CollectInfoInstance mInfoInstance = null;
    /**
     * Set by breakOff; once true, _sendFinishMsg posts nothing to the Handler.
     */
    private boolean bForceBreak = false;    //是否强制退出
    /**
     * Attempt counter for empty responses; run() starts it at 1, so the upload is posted at most
     * three times before giving up.
     */
    private int iTryCount = 0;
    private ByteArrayOutputStream mOutStream = null;

    public UploadPhotoThread(CollectInfoInstance a_Instance, Handler a_Handler) {
        mInfoInstance = a_Instance;
        mHandler = a_Handler;
        bForceBreak = false;
    }

    /**
     * 获取过程结果
     *
     * @return 是否结束上传
     */
    private boolean _GetBestPhotoResult(String a_strDataPhoto, String a_strIDPhoto) {
        // True tells run() to stop looping; false is returned only after an empty response while
        // attempts remain. If the request body cannot be built, nothing is posted and the loop
        // still ends with no message.
        boolean bReturn = true;
        mHttpUpConnection.InitHttpUrl(SharedPrefCfgInstance.getInstance().getServHttpProjectUrl() + "/servlet/ReceiveBestPhotoServlet");
        // 发送上传内容
        Log.i("LWH2", "开始上传");
        if (_SetOneBestPhoto(mInfoInstance.getName(), mInfoInstance.getIdcard(), mInfoInstance.isBodySuccess(), a_strDataPhoto, a_strIDPhoto)) {
            String strResult = mHttpUpConnection.PostandResponse();
            if (Check.IsStringNULL(strResult)) {
                // Trace from run(): the first empty reply makes iTryCount 2, the second makes it
                // 3, and the third reports timeout code -5 as a failure.
                if (iTryCount == 3) {
                    mInfoInstance.setiCompareSucess(-5);
                    _sendFinishMsg(true);
                    Log.i("LWH2", "ReceiveBestPhotoServlet超时");
                } else {
                    //尝试次数递增
                    iTryCount++;
                    // Retry follows immediately on the next loop pass in run(), with no pause.
                    bReturn = false;
                }
            } else {
                //解析返回的结果的Json
                bReturn = _ParseCompareResult(strResult);
                if (bReturn) {
                    //接口通讯过程成功
                    Log.i("LWH2", "上传成功");
                    Message msg = new Message();
                    msg.what = mInfoInstance.getiCompareSucess();
                    msg.obj = mInfoInstance.getStrCompareResult();
                    _sendFinishMsg(false);
                } else {
                    //解析接口返回的json错误
                    Log.i("LWH2", "上传失败");
                    // -15 marks a reply that is not valid JSON; bReturn is forced back to true so
                    // the loop stops instead of retrying.
                    mInfoInstance.setiCompareSucess(-15);
                    _sendFinishMsg(true);
                    bReturn = true;
                }
            }
        }
        return bReturn;
    }

    /**
     * 解析Json内容
     */
    private boolean _ParseCompareResult(String strContent) {
        // Returns false only when a JSONException is thrown (malformed text or a value of the
        // wrong type); absent keys are skipped. With no CollectInfoInstance it returns true and
        // stores nothing.
        boolean bSuccess = true;
        try {
            JSONObject Jobject = new JSONObject(strContent);
            if (mInfoInstance != null) {
                if (Jobject.has("result")) {
                    // This code later becomes message.what in _sendFinishMsg; the three nested
                    // levels are read only when "result" is present.
                    mInfoInstance.setiCompareSucess(Jobject.getInt("result"));
                    if (Jobject.has("o_response")) {
                        JSONObject o_response = Jobject.getJSONObject("o_response");

                        if (o_response.has("response_l1")) {
                            JSONObject response_l1 = o_response.getJSONObject("response_l1");
                            if (response_l1.has("code")) {
                                mInfoInstance.setResponse_l1_code(response_l1.getInt("code"));
                            }
                            if (response_l1.has("info")) {
                                mInfoInstance.setResponse_l1_info(response_l1.getString("info"));
                            }
                        }

                        if (o_response.has("response_l2")) {
                            JSONObject response_l2 = o_response.getJSONObject("response_l2");
                            if (response_l2.has("code")) {
                                mInfoInstance.setResponse_l2_code(response_l2.getInt("code"));
                            }
                            if (response_l2.has("info")) {
                                mInfoInstance.setResponse_l2_info(response_l2.getString("info"));
                            }
                        }

                        if (o_response.has("response_l3")) {
                            JSONObject response_l3 = o_response.getJSONObject("response_l3");
                            if (response_l3.has("code")) {
                                mInfoInstance.setResponse_l3_code(response_l3.getInt("code"));
                            }
                            if (response_l3.has("info")) {
                                mInfoInstance.setResponse_l3_info(response_l3.getString("info"));
                            }
                        }
                    }
                }
                // "info" is read whether or not "result" exists and becomes message.obj on
                // success.
                if (Jobject.has("info")) {
                    mInfoInstance.setStrCompareResult(Jobject.getString("info"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            bSuccess = false;
        }

        return bSuccess;
    }

    /**
     * 设置照片至服务端
     *
     * @param a_strName   姓名
     * @param a_strIDCard 身份证编号
     * @param a_bIsBody   是否活体
     * @return 是否设置成功
     */
    private boolean _SetOneBestPhoto(String a_strName, String a_strIDCard, boolean a_bIsBody, String a_strDataPhoto, String a_strIDPhoto) {
        // Builds form fields; each value is URL-encoded, so Base64 characters such as '+' and '/'
        // are escaped. The photo fields are sent only when non-null, which happens when the body
        // check failed or conversion produced nothing.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("strPersonName", URLEncoder.encode(a_strName)));
        pairs.add(new BasicNameValuePair("strPersonId", URLEncoder.encode(a_strIDCard)));
        pairs.add(new BasicNameValuePair("bAliveCheck", URLEncoder.encode(String.valueOf(a_bIsBody))));
        if (a_strDataPhoto != null) {
            pairs.add(new BasicNameValuePair("strPhotoBase64", URLEncoder.encode(a_strDataPhoto)));
        }
        if (a_strIDPhoto != null) {
            pairs.add(new BasicNameValuePair("strIDPhotoBase64", URLEncoder.encode(a_strIDPhoto)));
        }
        pairs.add(new BasicNameValuePair("strProjectNum", URLEncoder.encode(SharedPrefCfgInstance.getInstance().getProjectLicense())));
        mHttpUpConnection.setNameValuePairs(pairs);
        // Its result decides whether _GetBestPhotoResult performs the POST at all.
        return mHttpUpConnection.setHttpEntity();
    }

    /**
     * 获取底层返回的结果
     *
     * @return 数据的Base64字符串
     */
    private String _getBestPhotoFromBottom(OFDataParam a_PhotoParam) {
        // The native call fills a_PhotoParam.DataBuf; the buffer is returned as Base64, or null
        // when it is absent or any exception is caught.
        String strResult = null;
        try {
            if (InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().getDataBuffer(a_PhotoParam);
            }

            Log.i("LWH2", "总size:" + a_PhotoParam.DataBuf.length);
            if (a_PhotoParam.DataBuf != null) {
                strResult = Base64ImgUtil.GetImageStr(a_PhotoParam.DataBuf);
                // Also stores the raw buffer as "test.data" when the test-photo saver exists.
                if (SaveTestPhotoInstance.getInstance() != null) {
                    SaveTestPhotoInstance.getInstance().saveTestData(a_PhotoParam.DataBuf, "test.data");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return strResult;
    }

    /*
     * 获取过程结果(单张Photo)
	 */
    private boolean _getBestPhotoFromBottom(NV21PhotoBufParam a_PhotoParam, int idx) {
        // Converts native frame idx from NV21 to JPEG (quality 100), decodes it, rotates it by -90
        // degrees and scales it down when taller than 240 pixels. Example: a 640x480 frame gives
        // rate 0.5, so 320x240 after scaling and 240x320 after rotation. Returns false when any
        // step throws.
        boolean bRet = true;
        try {
            if (InvokeSoLib.getInstance() != null) {
                InvokeSoLib.getInstance().getPhotoNV21Buffer(idx, a_PhotoParam);
            }
            Log.i("LWH2", "照片size:" + a_PhotoParam.FeatureBuf.length);
            if (a_PhotoParam.FeatureBuf != null) {
                mOutStream = new ByteArrayOutputStream();
                mYuvImg = new YuvImage(a_PhotoParam.FeatureBuf, ImageFormat.NV21, a_PhotoParam.iWidth, a_PhotoParam.iHeight, null);
                mOutStream.reset();
                mYuvImg.compressToJpeg(new Rect(0, 0, a_PhotoParam.iWidth, a_PhotoParam.iHeight), 100, mOutStream);
                mBMPTemp = BitmapFactory.decodeByteArray(mOutStream.toByteArray(), 0, mOutStream.size());
                Matrix matrix = new Matrix();
                // 图片旋转90度
                matrix.postRotate(-90);
                // 生成缩略图
                if (mBMPTemp.getHeight() > 240) {
                    float rate = 240.0f / mBMPTemp.getHeight();
                    matrix.postScale(rate, rate);
                }
                mBMPTemp = Bitmap.createBitmap(mBMPTemp, 0, 0, mBMPTemp.getWidth(), mBMPTemp.getHeight(), matrix, true);

                byte[] result = BmpUtil.Bitmap2Bytes(mBMPTemp);
                // The thumbnail goes back to the native library under the same index and is kept
                // in mBmpsBody.
                InvokeSoLib.getInstance().setPhotoJpgBuffer(idx, result);
                mBmpsBody.add(result);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            bRet = false;
        } finally {
            // Releases the stream and bitmap for every frame, even after an exception, so the
            // fields do not hold memory between iterations.
            try {
                if (mOutStream != null) {
                    mOutStream.close();
                }
                mYuvImg = null;
                if (mBMPTemp != null) {
                    if (!mBMPTemp.isRecycled()) {
                        mBMPTemp.recycle();
                    }
                    mBMPTemp = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bRet;
    }

    /**
     * 发送结束消息到主页面
     *
     * @param bIsFail 是否失败
     */
    private void _sendFinishMsg(boolean bIsFail) {
        // Failure posts only the code; success also attaches the server's info string as obj.
        if (!bForceBreak && mInfoInstance != null) {
            if (bIsFail) {
                mHandler.sendEmptyMessage(mInfoInstance.getiCompareSucess());
            } else {
                Message message = mHandler.obtainMessage();
                message.what = mInfoInstance.getiCompareSucess();
                message.obj = mInfoInstance.getStrCompareResult();
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * The flag is set only when a connection exists; calling this before run() creates one has no
     * effect.
     */
    public void breakOff() {
        if (mHttpUpConnection != null) {
            mHttpUpConnection.breakOff();
            bForceBreak = true;
        }
    }

    @Override
    public void run() {
        if (mInfoInstance != null) {
            if (mHttpUpConnection == null) {
                mHttpUpConnection = new HttpConnection(HttpConnectionManager.getHttpClient());
            }
            // Reset here so every run gets the full three attempts.
            iTryCount = 1;
            // 上传
            String strDataPhoto = null;
            String strIDPhoto = null;
            if (mInfoInstance.isBodySuccess()) {
                int iFacePhotoNum = 0;
                if (InvokeSoLib.getInstance() != null) {
                    iFacePhotoNum = InvokeSoLib.getInstance().getOFPhotoNum();
                    Log.i("LWH2", "最优人脸照片数量:" + iFacePhotoNum);
                }
                // A frame that fails to convert is skipped; later indexes still run, so mBmpsBody
                // can hold fewer entries than iFacePhotoNum.
                for (int s = 0; s < iFacePhotoNum; s++) {
                    NV21PhotoBufParam param = new NV21PhotoBufParam();
                    _getBestPhotoFromBottom(param, s);
                }
                // Uses the CollectInfoInstance singleton, not necessarily the instance given to
                // the constructor.
                CollectInfoInstance.getInstance().setBmpBodys(mBmpsBody);

                if (mInfoInstance != null) {
                    // The self photo and the per-frame JPEGs are handed to the native library
                    // before the data buffer is requested below.
                    if (InvokeSoLib.getInstance() != null)
                        InvokeSoLib.getInstance().setSelfPhotoJpgBuffer(mInfoInstance.getSelBuffer());
                }
                strDataPhoto = _getBestPhotoFromBottom(new OFDataParam());
                // The ID-card image is optional; without it strIDPhotoBase64 is left out of the
                // request.
                if (mInfoInstance.getFrontId() != null) {
                    strIDPhoto = Base64ImgUtil.GetImageStr(mInfoInstance.getFrontId());
                }
                TestBean.thirdText = null;
                TestBean.fourthText = null;
                Log.i("strDataPhoto", "length:" + (strDataPhoto == null ? 0 : strDataPhoto.length()));
                Log.i("strIDPhoto", "length:" + (strIDPhoto == null ? 0 : strIDPhoto.length()));
            }
            // Loops until IsExit() reports true; ThreadEnd from BaseThread is called once an
            // attempt returns true.
            while (!IsExit()) {
                // 上传结束后结束线程
                if (_GetBestPhotoResult(strDataPhoto, strIDPhoto)) {
                    ThreadEnd();
                }
            }
        }
    }
}
