/*
 * Static wrappers that write warnings and errors to the Android log under one tag, so scanner
 * messages can be filtered together.
 */
package com.evrozo.ocr.scanner;

import android.util.Log;

/**
 * 扫描模块日志
 */
final class DebugLog {
    private static final String TAG = "ocrscanner";

    private DebugLog() {
    }

    static void w(String msg) {
        Log.w(TAG, msg);
    }

    static void w(String msg, Throwable tr) {
        Log.w(TAG, msg, tr);
    }

    static void e(String msg) {
        Log.e(TAG, msg);
    }
}
