/*
 * Stand-in for the event-tracking (analytics) SDK facade com.pagelog.core.PageEventTracker.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.pagelog.core;

import android.content.Context;

public final class PageEventTracker {

    private PageEventTracker() {
    }

    public static void trackPage(Context context, String category, String name, String type, int count) {
    }
}
