/*
 * Stand-in for the event-tracking (analytics) SDK facade com.analytics.event.MtaUtils.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.analytics.event;

import android.content.Context;

public final class MtaUtils {

    private MtaUtils() {
    }

    public static void trackEvent(Context context, String eventId) {
    }
}
