/*
 * Stand-in for the event-tracking (analytics) SDK facade com.stats.analytics.AnalyticsTracker.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.stats.analytics;

import android.content.Context;

public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void trackEvent(Context context, String eventId) {
    }
}
