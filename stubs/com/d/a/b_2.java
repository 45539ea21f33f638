/*
 * Stand-in for an analytics SDK's event facade, under the obfuscated name the app calls
 * (com.d.a.b_2): a(context, eventId) records an event, the same 2-argument call as the app's
 * AnalyticsTracker.onEvent facades. Analytics is a remote service: nothing is recorded or sent.
 */
package com.d.a;

import android.content.Context;

public final class b_2 {

    private b_2() {
    }

    public static void a(Context context, String eventId) {
    }
}
