/*
 * Stand-in for the Mato network-acceleration SDK's proxy (com.mato.sdk.proxy.Proxy).
 * The acceleration service is remote and not available here: traffic goes direct and these calls
 * do nothing.
 */
package com.mato.sdk.proxy;

import android.app.Application;
import android.content.Context;

public final class Proxy {

    private Proxy() {
    }

    public static void start(Context context) {
    }

    public static void supportWebview(Application application) {
    }
}
