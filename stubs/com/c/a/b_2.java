/*
 * Stand-in for an analytics SDK's entry point, under the obfuscated name the app calls
 * (com.c.a.b_2): a(context, appId, appName, channel) initialises it. (Its events are recorded
 * through com.evtelin.EventTracker.trackEvent.) Analytics is a remote service: nothing is kept.
 */
package com.c.a;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context, String appId, String appName, String channel) {
    }
}
