// Stand-in for the card OCR engine (com.idcard.TRECAPIImpl). The real engine is a native library
// that cannot load here, so it is "not available": start-up fails, settings are kept, no image is
// recognised and every result field is empty.
package com.idcard;

import android.content.Context;
import android.graphics.Bitmap;

public class TRECAPIImpl implements TRECAPI {
    private static final long serialVersionUID = 1L;

    private TengineID engineId;

    @Override
    public TStatus TR_StartUP(Context context, String key) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_ClearUP() {
        return TStatus.TR_OK;
    }

    @Override
    public String TR_GetEngineTimeKey() {
        return "";
    }

    @Override
    public TStatus TR_SetSupportEngine(TengineID engineId) {
        this.engineId = engineId;
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_SetParam(TParam param, int value) {
        return TStatus.TR_OK;
    }

    @Override
    public TStatus TR_LoadImage(String path) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_LoadMemBitMap(Bitmap bitmap) {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_RECOCR() {
        return TStatus.TR_FAIL;
    }

    @Override
    public TStatus TR_FreeImage() {
        return TStatus.TR_OK;
    }

    @Override
    public String TR_GetOCRStringBuf() {
        return "";
    }

    @Override
    public String TR_GetOCRFieldStringBuf(TFieldID field) {
        return "";
    }

    @Override
    public byte[] TR_GetHeadImgBuf() {
        return null;
    }

    @Override
    public int TR_GetHeadImgBufSize() {
        return 0;
    }

    @Override
    public TengineID TR_GetCardType() {
        return null;
    }
}
