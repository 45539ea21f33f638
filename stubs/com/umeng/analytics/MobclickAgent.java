/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent).
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
