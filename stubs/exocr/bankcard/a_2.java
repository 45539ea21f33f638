/*
 * Stand-in for the exocr OCR SDK's bank-card scanner, under the obfuscated name the app calls
 * (exocr.bankcard.a_2): o() gives the one scanner, b(flag) is a scan option, a(callback, activity)
 * scans. Card OCR needs the vendor's native engine and the camera, which are not available here:
 * every scan reports failure through callback.a().
 */
package exocr.bankcard;

import android.app.Activity;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 o() {
        return INSTANCE;
    }

    public void b(boolean flag) {
    }

    public void a(d callback, Activity activity) {
        if (callback != null) {
            callback.a();
        }
    }
}
