/*
 * Holds one process-wide Context for the static helpers in this package. register keeps the first
 * non-null context and ignores later calls. getContext throws until a context has been registered.
 */
package com.belvolia.fincloud.mobile.lib.app;

import android.content.Context;

public class AppCtxProxy {
    private static Context application = null;

    public static Context getContext() {
        if (application != null) {
            return application;
        } else {
            throw new RuntimeException("需要先注册application context");
        }
    }

    public static void register(Context context) {
        if (application == null) {
            application = context;
        }
    }
}
