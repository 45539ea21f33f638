// Stand-in for the ID-card scan SDK (com.intsig.idcardscan.sdk.IDCardScanSDK), a licensed native
// OCR engine that cannot run here: initialisation answers an error code, no border is found and
// nothing is recognised.
package com.intsig.idcardscan.sdk;

import android.content.Context;

public class IDCardScanSDK {
    /** Init code for "other error" (the engine is not available). */
    public static final int ERROR_NOT_AVAILABLE = 202;

    public int initIDCardScan(Context context, String appKey) {
        return ERROR_NOT_AVAILABLE;
    }

    public int[] detectBorder(byte[] data, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    public ResultData recognize(byte[] data, int width, int height, String imageFolder) {
        return null;
    }

    public void release() {
    }
}
