/*
 * Shows a toast with the context registered in AppCtxProxy, using a short, a long or a
 * caller-given duration such as Toast.LENGTH_LONG. Each call throws if no context is registered,
 * and must come from a thread with a Looper, usually the main thread.
 */
package com.belvolia.fincloud.mobile.lib.app;

import android.widget.Toast;

public class ToastUtil {

    public static void show(CharSequence msg) {
        Toast.makeText(AppCtxProxy.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence msg) {
        Toast.makeText(AppCtxProxy.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void show(CharSequence msg, int duration) {
        Toast.makeText(AppCtxProxy.getContext(), msg, duration).show();
    }
}
