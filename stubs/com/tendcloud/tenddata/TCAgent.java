/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent).
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;

public final class TCAgent {

    private TCAgent() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
