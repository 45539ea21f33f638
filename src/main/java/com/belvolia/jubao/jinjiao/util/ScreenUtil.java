/*
 * Small Android screen helpers: one reads the default display's height in pixels through the
 * window service, and the other hides the soft keyboard for a window token.
 */
package com.belvolia.jubao.jinjiao.util;

import android.content.Context;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.belvolia.jubao.base.context.BaseAppContext;

public class ScreenUtil {

    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) BaseAppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static void hideKeyboard(Context context, IBinder token) {
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A null token skips the call. HIDE_NOT_ALWAYS leaves a keyboard that was opened with
            // SHOW_FORCED on screen.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
