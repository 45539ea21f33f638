/*
 * Receives an ID card scan through one method per card side, each with the recognized text and an
 * image.
 */
package com.evrozo.ocr.scanner.callback;

import android.graphics.Bitmap;

/**
 * 身份证识别结果回调：正面或背面；识别不出时各项为 null
 */
public interface IDCardCallback {
    void onIDFrontResult(String name, String sex, String nation, String birth, String address, String cardNo, Bitmap bmPhoto);

    void onIDBackResult(String issue, String period, Bitmap bitmap);
}
