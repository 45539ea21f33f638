/*
 * Stand-in for the event-tracking (analytics) SDK facade com.stat.agent.StatAgent.
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 * Only the static members the app calls are here.
 */
package com.stat.agent;

import android.content.Context;

public final class StatAgent {

    private StatAgent() {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
