/*
 * Stand-in for an analytics SDK's event facade, under the obfuscated name the app calls
 * (com.c.a.b_2): a(context, appId, appName, channel) initialises it and
 * a(context, category, name, type, count) records an event, the same call as
 * com.evtelin.EventTracker.trackEvent. Analytics is a remote service: nothing is recorded or sent.
 */
package com.c.a;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context, String appId, String appName, String channel) {
    }

    public static void a(Context context, String category, String name, String type, int count) {
    }
}
