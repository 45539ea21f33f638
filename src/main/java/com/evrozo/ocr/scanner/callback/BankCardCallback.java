/*
 * Receives a bank card scan: the recognized text fields and the card image.
 */
package com.evrozo.ocr.scanner.callback;

import android.graphics.Bitmap;

/**
 * 银行卡识别结果回调；识别不出时各项为 null
 */
public interface BankCardCallback {
    void onBankResult(String bankCardNumber, String bankCardOrg, String bankCardOrgCode, String bankCardName, String bankCardType, Bitmap bmPhoto);
}
