/*
 * Stand-in for the exocr OCR SDK's bank-card scan callback, under the obfuscated name the app
 * implements (exocr.bankcard.d): a() and a(code, image) report a failed scan, a(code) a status,
 * a(code, info) a recognised card.
 */
package exocr.bankcard;

import android.graphics.Bitmap;

public interface d {

    void a();

    void a(int code);

    void a(int code, Bitmap image);

    void a(int code, EXBankCardInfo info);
}
