/*
 * Stand-in for the exocr OCR SDK's ID-card scanner, under the obfuscated names the app calls
 * (exocr.idcard.i): b() gives the one scanner, b(flag) is a scan option, a(callback, activity,
 * front) scans one side. ID-card OCR needs the vendor's native engine and the camera, which are
 * not available here: every scan reports failure through callback.a().
 */
package exocr.idcard;

import android.app.Activity;
import android.graphics.Bitmap;

import exocr.exocrengine.EXIDCardResult;

public final class i {

    /** The scan callback: a() and a(code, image) report a failure, a(code) a status, a(code, result) a recognised card. */
    public interface a_2 {

        void a();

        void a(int code);

        void a(int code, Bitmap image);

        void a(int code, EXIDCardResult result);
    }

    private static final i INSTANCE = new i();

    private i() {
    }

    public static i b() {
        return INSTANCE;
    }

    public void b(boolean flag) {
    }

    public void a(a_2 callback, Activity activity, boolean front) {
        if (callback != null) {
            callback.a();
        }
    }
}
