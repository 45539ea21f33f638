/*
 * Stand-in for the event-tracking (analytics) SDK facade com.pagetrack.sdk.PageTracker.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.pagetrack.sdk;

import android.content.Context;

public final class PageTracker {

    private PageTracker() {
    }

    public static void trackPageView(Context context, String eventId) {
    }
}
