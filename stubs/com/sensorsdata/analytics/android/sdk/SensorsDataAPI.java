/*
 * Stand-in for the SensorsData analytics SDK (com.sensorsdata.analytics.android.sdk.SensorsDataAPI).
 * Analytics is a remote service: every call is accepted and nothing is recorded or sent;
 * getPresetProperties has no properties to give (an empty object).
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

public final class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_AND_TRACK
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK,
        APP_VIEW_SCREEN
    }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
            DebugMode debugMode) {
        // Every argument is ignored and the one shared object comes back, where the SDK builds its
        // instance from these settings on the first call.
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void registerSuperProperties(JSONObject properties) {
    }

    public void enableLog(boolean enable) {
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
    }

    public void enableHeatMap() {
    }

    public void trackInstallation(String eventName) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    public void track(String eventName) {
    }

    public void track(String eventName, JSONObject properties) {
    }

    public JSONObject getPresetProperties() {
        return new JSONObject();
    }

    public void showUpWebView(WebView webView, boolean isSupportJellyBean) {
    }
}
