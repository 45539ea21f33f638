/*
 * Stand-in for the event-tracking (analytics) SDK facade com.pagestat.tracker.PageTracker.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.pagestat.tracker;

import android.content.Context;

public final class PageTracker {

    private PageTracker() {
    }

    public static void track(Context context, String category, String name, String type, int count) {
    }
}
