// Stand-in for the API of the card OCR engine (com.idcard.TRECAPI), the members the app calls.
// The engine is native code that cannot run here; see TRECAPIImpl.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;

public interface TRECAPI extends Serializable {
    TStatus TR_StartUP(Context context, String key);

    TStatus TR_ClearUP();

    String TR_GetEngineTimeKey();

    TStatus TR_SetSupportEngine(TengineID engineId);

    TStatus TR_SetParam(TParam param, int value);

    TStatus TR_LoadImage(String path);

    TStatus TR_LoadMemBitMap(Bitmap bitmap);

    TStatus TR_RECOCR();

    TStatus TR_FreeImage();

    String TR_GetOCRStringBuf();

    String TR_GetOCRFieldStringBuf(TFieldID field);

    byte[] TR_GetHeadImgBuf();

    int TR_GetHeadImgBufSize();

    TengineID TR_GetCardType();
}
