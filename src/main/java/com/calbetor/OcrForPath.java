/*
 * Recognizes bank cards and ID cards from image files on disk through a caller-supplied TRECAPI
 * handle. Private synchronous decoders configure the engine, load the file, run recognition and
 * return the full result string. The public callback overloads run those decoders on a new thread
 * and read individual fields back from the same handle. They then post the outcome to the main
 * thread through mHandler. The field reads depend on the handle still holding the last
 * recognition, so the handle must not be used elsewhere between a decode and its reads.
 */
package com.calbetor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.evrozo.ocr.scanner.callback.BankCardCallback;
import com.evrozo.ocr.scanner.callback.IDCardCallback;

public class OcrForPath {
    private static final String TAG = OcrForPath.class.getSimpleName();
    Context mContext;
    /**
     * Bound to the context's main looper, so every Runnable posted to it, and with it every
     * callback, runs on the UI thread.
     */
    Handler mHandler;
    public OcrForPath(Context mContext) {
        // Fails fast because the Handler below needs the context's main looper.
        if(null==mContext){
            throw new NullPointerException("Context can not be null!");
        }
        this.mContext = mContext;
        mHandler = new Handler(this.mContext.getMainLooper());
    }


    /**
     * Synchronous bank card pass that sets the TIDBANK engine with recognition mode 1 and loads
     * the file at path. Returns null if the head-image setting or the load does not report TR_OK.
     * Otherwise it returns the whole result string, and the per-field values stay on the handle
     * for the caller to read.
     */
    private String decodeTIDBANKByPath(String path,TRECAPI PlugHandle){
        TStatus res = TStatus.TR_FAIL;    //函数调用返回结果值，如果非TR_OK表示出错
        String licstr;
        String OcrValue=null;
        //对银行卡片进行识别
        PlugHandle.TR_SetSupportEngine(TengineID.TIDBANK);	//银行卡
        PlugHandle.TR_SetParam(TParam.T_SET_RECMODE, 1);
        //设置返回照片
        res = PlugHandle.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        if (res != TStatus.TR_OK)
        {
            //错误处理
            Log.i(TAG,"引擎不支持");
        }
        else
        {
            res = PlugHandle.TR_LoadImage(path);//加载本地图片
            if (res != TStatus.TR_OK)
            {
                Log.i(TAG,"图片加载失败");
            }
            else
            {
                //进行识别处理
                res = PlugHandle.TR_RECOCR();
                //释放图片
                PlugHandle.TR_FreeImage();
                // 返回识别的结果字符串缓冲区buffer
                OcrValue = PlugHandle.TR_GetOCRStringBuf();
                licstr = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NAME);

                Bitmap bmPhoto = null;
                byte[] byTemp = PlugHandle.TR_GetHeadImgBuf();
                int  img_len = PlugHandle.TR_GetHeadImgBufSize();
                if(img_len>0 && byTemp!=null && byTemp.length>0) {
                    bmPhoto = BitmapFactory.decodeByteArray(byTemp, 0, img_len);
                }

            }
        }
        return OcrValue;
    }
    /**
     * Same sequence as the bank pass but with the TIDCARD2 engine. The card type detected
     * afterwards may be front or back, which the callback overload tells apart.
     */
    private String decodeTIDCARD2ByPath(String path,TRECAPI PlugHandle){
        TStatus res = TStatus.TR_FAIL;    //函数调用返回结果值，如果非TR_OK表示出错
        String licstr;
        String OcrValue=null;
        PlugHandle.TR_SetSupportEngine(TengineID.TIDCARD2);		//2代证
        PlugHandle.TR_SetParam(TParam.T_SET_RECMODE, 1);
        //设置返回照片
        res = PlugHandle.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        if (res != TStatus.TR_OK)
        {
            //错误处理
            Log.i(TAG,"引擎不支持");
        }
        else
        {
            res = PlugHandle.TR_LoadImage(path);//加载本地图片

            if (res != TStatus.TR_OK)
            {
                Log.i(TAG,"图片加载失败");
            }
            else{
                //证件识别处理
                res = PlugHandle.TR_RECOCR();
                //释放图片
                PlugHandle.TR_FreeImage();

                //返回识别的结果字符串缓冲区buffer
                OcrValue = PlugHandle.TR_GetOCRStringBuf();
                licstr = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                Bitmap bmPhoto = null;
                byte[] byTemp = PlugHandle.TR_GetHeadImgBuf();
                int  img_len = PlugHandle.TR_GetHeadImgBufSize();
                if(img_len>0 && byTemp!=null && byTemp.length>0) {
                    bmPhoto = BitmapFactory.decodeByteArray(byTemp, 0, img_len);
                }
            }

        }
        return OcrValue;
    }
    /**
     * Generic form of the two private decoders: the caller picks the engine through tengineID, and
     * the sequence and null-on-failure behaviour are otherwise the same.
     */
    public String decodeByPath(String path,TRECAPI PlugHandle,TengineID tengineID){
        TStatus res = TStatus.TR_FAIL;
        String licstr;
        String OcrValue=null;
        PlugHandle.TR_SetSupportEngine(tengineID);
        PlugHandle.TR_SetParam(TParam.T_SET_RECMODE, 1);
        res = PlugHandle.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        if (res != TStatus.TR_OK) {
            Log.i(TAG, "引擎不支持");
        } else {
            res = PlugHandle.TR_LoadImage(path);//加载本地图片
            if (res != TStatus.TR_OK) {
                Log.i(TAG, "图片加载失败");
            } else {
                res = PlugHandle.TR_RECOCR();
                PlugHandle.TR_FreeImage();
                OcrValue = PlugHandle.TR_GetOCRStringBuf();
                licstr = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                Bitmap bmPhoto = null;
                byte[] byTemp = PlugHandle.TR_GetHeadImgBuf();
                int  img_len = PlugHandle.TR_GetHeadImgBufSize();
                if(img_len>0 && byTemp!=null && byTemp.length>0) {
                    bmPhoto = BitmapFactory.decodeByteArray(byTemp, 0, img_len);
                }
            }
        }
        return OcrValue;
    }
    /**
     * Asynchronous bank card entry point. The worker thread runs the synchronous pass, then reads
     * number, bank name, org code, card name and class from the handle. The callback, if given,
     * receives them on the main thread with a null photo.
     */
    public void decodeTIDBANKByPath(final String path, final TRECAPI PlugHandle, final BankCardCallback cardCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeTIDBANKByPath(path, PlugHandle);
                // These reads rely on the handle still holding the result of the decode just
                // above, so they must follow it on the same thread.
                final String bankNumber = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NUM);
                final String bankName = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.TBANK_NAME);
                final String orgCode = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.TBANK_ORGCODE);
                final String cardName = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CARD_NAME);
                final String cardClass = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.TBANK_CLASS);
                if (cardCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only an empty string counts as a miss: a bankName of "" sends all
                            // nulls, but a null bankName or bankNumber fails both equals checks
                            // and is passed through as-is.
                            if ("".equals(bankName) || "".equals(bankNumber)) {
                                cardCallback.onBankResult(null, null, null, null, null, null);
                            } else {
                                cardCallback.onBankResult(bankNumber, bankName, orgCode, cardName, cardClass, null);
                            }
                        }
                    });

                }
            }
        }).start();

    }

    /**
     * Asynchronous ID card entry point. After the synchronous pass, the detected card type picks
     * the branch. TIDCARD2 yields front fields, TIDCARDBACK yields issuing authority and validity
     * period, and any other type reports an empty front result. Nothing is read or posted when
     * cardCallback is null.
     */
    public void decodeTIDCARD2ByPath(final String path, final TRECAPI PlugHandle, final IDCardCallback cardCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                decodeTIDCARD2ByPath(path, PlugHandle);
                if (cardCallback != null) {
                    // TR_GetCardType is called again for each comparison below, so the logged
                    // value and the branch taken come from separate calls.
                    Log.i(TAG,"CardType:"+PlugHandle.TR_GetCardType());
                    if (PlugHandle.TR_GetCardType() == TengineID.TIDCARD2) {//判断是不是2代证类型

                        final String name = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NAME);
                        final String sex = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.SEX);
                        final String folk = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.FOLK);
                        final String birthday = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.BIRTHDAY);
                        final String address = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.ADDRESS);
                        final String number = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NUM);

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A front result counts only when name is non-blank and the number
                                // is longer than 8 characters. For example, "12345678" reports all
                                // nulls, while a nine-character number passes.
                                if (name == null || "".equals(name.trim()) || number.length() <= 8) {
                                    cardCallback.onIDFrontResult(null, null, null, null, null, null, null);
                                } else {
                                    cardCallback.onIDFrontResult(name, sex, folk, birthday, address, number, null);
                                }
                            }
                        });

                    } else if (PlugHandle.TR_GetCardType() == TengineID.TIDCARDBACK) {//判断是不是2代证背面类型

                        final String issue = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.ISSUE);
                        final String period = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.PERIOD);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The back side is judged by issue alone; period is passed along
                                // unchecked, and a null issue is not treated as empty.
                                if ("".equals(issue)) {
                                    cardCallback.onIDBackResult(null, null, null);
                                } else {
                                    cardCallback.onIDBackResult(issue, period, null);
                                }
                            }
                        });
                    } else {
                        // Unrecognized card types are reported through onIDFrontResult with all
                        // nulls, so callers see a failed front scan rather than a separate error.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cardCallback.onIDFrontResult(null,null,null,null,null,null,null);
                            }
                        });

                    }
                }

            }
        }).start();
    }
}
