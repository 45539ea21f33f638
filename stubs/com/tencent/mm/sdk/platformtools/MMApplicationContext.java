/*
 * Stand-in for the (old) WeChat SDK's application-context helper
 * (com.tencent.mm.sdk.platformtools.MMApplicationContext).
 * getPackageName gives the package of the running application (null when there is none).
 */
package com.tencent.mm.sdk.platformtools;

import android.app.Application;

public final class MMApplicationContext {

    private MMApplicationContext() {
    }

    public static String getPackageName() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getPackageName();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
