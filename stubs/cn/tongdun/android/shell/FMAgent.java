/*
 * Stand-in for the Tongdun device-fingerprint SDK (cn.tongdun.android.shell.FMAgent).
 * A device fingerprint needs the vendor's native collector and remote service, which are not
 * available here: init does nothing and onEvent gives no token (null).
 */
package cn.tongdun.android.shell;

import android.content.Context;

public final class FMAgent {

    public static final String ENV_PRODUCTION = "product";

    private FMAgent() {
    }

    public static void init(Context context, String env) {
    }

    /** The device token; none is available here. */
    public static String onEvent(Context context) {
        return null;
    }
}
