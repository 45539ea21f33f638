/*
 * Turns an ID card scan result into Base64 image text. parseScanResult reads the InfoCollection
 * stored under "info" in the Intent extras and checks it with isCardValid against the fields
 * required for imgId. On success it crops the static CaptureActivity.takeBitmap to the scan's
 * framing rect and encodes the crop through CommonUtils. takeBitmap must still hold the captured
 * frame when parseScanResult runs. downloadBitmap is a separate helper that fetches and decodes an
 * image from a URL.
 */
package com.lornera.jubao.ui.fundocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.Toast;

import com.idcard.TFieldID;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.evrozo.ocr.scanner.CaptureActivity;
import com.evrozo.ocr.scanner.engine.InfoCollection;

import java.io.IOException;
import java.io.InputStream;

public class IdCardOcr {

    /**
     * 识别结果回调接口
     *
     */
    public interface OcrCallback {
        /**
         * Receives the Base64 text of a card image.
         */
        void onResult(String base64);
    }

    /**
     * The framing array is read as left, top, right, bottom, so the crop size is right−left by
     * bottom−top; for example, 40,100,680,500 gives a 640×400 crop. The rect must lie inside
     * takeBitmap, or Bitmap.createBitmap throws IllegalArgumentException. Returns null when
     * takeBitmap is null.
     */
    private static Bitmap buildCardBitmap(InfoCollection info) {
        int[] fr = info.getFramingRectIntArr();
        Rect rect = new Rect(fr[0], fr[1], fr[2], fr[3]);
        Bitmap cardBitmap = null;
        if (rect != null && CaptureActivity.takeBitmap != null) {
            //根据rect重新合成Bitmap
            cardBitmap = Bitmap.createBitmap(CaptureActivity.takeBitmap, rect.left,
                    rect.top, rect.right - rect.left, rect.bottom - rect.top);
        }
        return cardBitmap;
    }

    /**
     * Download the specified image from the Internet
     *
     * @param url The URL of image
     * @return The downloaded {@link Bitmap}
     */
    public static Bitmap downloadBitmap(String url) {
        // Returns null when opening or reading the connection fails, because IOException is only
        // logged, and also when decodeStream cannot decode the bytes.
        Bitmap b = null;
        try {
            java.net.URL u = new java.net.URL(url);
            java.net.URLConnection c = u.openConnection();
            c.connect();
            InputStream is = c.getInputStream();
            b = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns "" and shows a toast when the card fails validation; otherwise returns the Base64 of
     * the cropped frame.
     */
    public static String parseScanResult(Context context, int imgId, Intent data) {
        String result = "";
        Bundle bundle = data.getExtras();
        InfoCollection info = (InfoCollection) bundle.getSerializable("info");
        // imgId selects which side's fields must be present.
        boolean isValid = isCardValid(imgId, info);

        if (!isValid) {
            Toast.makeText(context, "请上传正确的证件正反面", Toast.LENGTH_SHORT).show();
        } else {
            Bitmap cardBitmap = buildCardBitmap(info);
            result = encodeBitmapToBase64(cardBitmap);
        }

        return result;
    }

    /**
     * Compresses at quality 100 and returns the bytes as Base64 text.
     */
    public static String encodeBitmapToBase64(Bitmap bitmap) {
        byte[] bytes;
        bytes = CommonUtils.bitmapToBytes(bitmap);

        return CommonUtils.toBase64(bytes);
    }

    /**
     * imgId 1 requires name and ID number, and imgId 2 requires issue date and validity period;
     * any other imgId is rejected. For example, imgId 2 with the name filled but PERIOD empty
     * returns false.
     */
    public static boolean isCardValid(int imgId, InfoCollection infoCollection) {
        String name = infoCollection.getFieldString(TFieldID.NAME);
        String sex = infoCollection.getFieldString(TFieldID.SEX);
        String ethnic = infoCollection.getFieldString(TFieldID.FOLK);
        String birthday = infoCollection.getFieldString(TFieldID.BIRTHDAY);
        String address = infoCollection.getFieldString(TFieldID.ADDRESS);
        String idCardNumber = infoCollection.getFieldString(TFieldID.NUM);
        String validFrom = infoCollection.getFieldString(TFieldID.ISSUE);
        String validUntil = infoCollection.getFieldString(TFieldID.PERIOD);
        // Starts true and is cleared only by a missing required field or an unknown imgId.
        boolean isValid = true;

        if(imgId == 1) {
            if (CommonUtil.isEmpty(name) || CommonUtil.isEmpty(idCardNumber)) {
                isValid = false;
            }
        } else if(imgId == 2) {
            if (CommonUtil.isEmpty(validFrom) || CommonUtil.isEmpty(validUntil)) {
                isValid = false;
            }
        } else {
            //Unexpected
            isValid = false;
        }

        return isValid;
    }
}
