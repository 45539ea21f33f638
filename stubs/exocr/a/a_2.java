/*
 * Stand-in for the exocr OCR SDK's engine holder, under the obfuscated name the app calls
 * (exocr.a.a_2): a() gives the one engine, a(activity) loads it and b() releases it.
 * The OCR engine is native vendor code that is not available here: nothing is loaded.
 */
package exocr.a;

import android.app.Activity;

public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(Activity activity) {
    }

    public void b() {
    }
}
