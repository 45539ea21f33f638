/*
 * Stand-in for the event-tracking (analytics) SDK facade com.analytics.tracker.AnalyticsTracker.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.analytics.tracker;

import android.content.Context;

public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void track(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
