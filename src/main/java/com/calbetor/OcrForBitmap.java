/*
 * Runs second-generation ID card recognition on an in-memory Bitmap through a caller-supplied
 * TRECAPI handle and returns the engine's full result string. Engine setup, image load,
 * recognition and result reads happen in that order on the same handle. A failed setup or load
 * leaves the return value null.
 */
package com.calbetor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.idcard.TFieldID;
import com.idcard.TParam;
import com.idcard.TRECAPI;
import com.idcard.TStatus;
import com.idcard.TengineID;

public class OcrForBitmap {
    private static final String TAG = OcrForBitmap.class.getSimpleName();

    /**
     * The handle's engine and parameters are overwritten here, so a handle shared with other
     * callers is left set to TIDCARD2 with recognition mode 0.
     */
    public static String decodeByBitmap(Bitmap pic, TRECAPI PlugHandle){
        TStatus res = TStatus.TR_FAIL;	//函数调用返回结果值，如果非TR_OK表示出错
        String licstr;
        Bitmap bmPhoto = null;
        String OcrValue = null;
        //对第二代身份证进行识别
        PlugHandle.TR_SetSupportEngine(TengineID.TIDCARD2);		//2代证
        PlugHandle.TR_SetParam(TParam.T_SET_RECMODE, 0);
        //设置返回照片
        res = PlugHandle.TR_SetParam(TParam.T_SET_HEADIMG, 1);
        if (res != TStatus.TR_OK)
        {
            //错误处理
            Log.i(TAG,"引擎不支持");
        }
        else
        {
            res = PlugHandle.TR_LoadMemBitMap(pic);//内存图片
            if (res != TStatus.TR_OK)
            {
                Log.i(TAG,"图片加载失败");
            }
            else
            {
                res = PlugHandle.TR_RECOCR();
                PlugHandle.TR_FreeImage();
                //识别结果
                OcrValue = PlugHandle.TR_GetOCRStringBuf(); //获取识别的结果字符串
                licstr = PlugHandle.TR_GetOCRFieldStringBuf(TFieldID.NAME);

                byte[] byTemp = PlugHandle.TR_GetHeadImgBuf();
                int  img_len = PlugHandle.TR_GetHeadImgBufSize();
                // decodeByteArray reads img_len bytes from offset 0, and only runs when the size
                // is positive and the buffer non-empty.
                if(img_len>0 && byTemp!=null && byTemp.length>0) {
                    bmPhoto = BitmapFactory.decodeByteArray(byTemp, 0, img_len);
                }
            }
        }

        return OcrValue;
    }

}
