/*
 * Stand-in for the JPush push SDK entry point (cn.jpush.android.api.JPushInterface).
 * Push delivery needs the vendor's remote service, which is not available here: the calls are
 * accepted, nothing is registered, and an alias request is answered with a failure code.
 */
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    /** Result code handed to a TagAliasCallback: the push service is not available. */
    private static final int RESULT_NOT_AVAILABLE = -1;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(RESULT_NOT_AVAILABLE, alias, null);
        }
    }
}
