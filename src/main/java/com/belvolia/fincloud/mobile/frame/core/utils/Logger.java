/*
 * Writes to Android's Log only for the levels whose flag is on. The untagged methods use the fixed
 * TAG. By default info and debug are off and warning and error are on, so RouterImpl's debug
 * messages stay silent until enable turns debug on.
 */
package com.belvolia.fincloud.mobile.frame.core.utils;

import android.util.Log;

public class Logger implements ILogger {
    /**
     * Tag used by every method that takes no tag argument.
     */
    private String TAG = "FFrameLog";
    private boolean showInfo = false;
    private boolean showDebug = false;
    private boolean showWarning = true;
    private boolean showError = true;

    @Override
    public void enable(boolean info, boolean debug, boolean warn, boolean error) {
        this.showInfo = info;
        this.showDebug = debug;
        this.showWarning = warn;
        this.showError = error;
    }

    @Override
    public void info(String msg) {
        if (showInfo) {
            Log.i(TAG, msg);
        }
    }

    @Override
    public void debug(String msg) {
        if (showDebug) {
            Log.d(TAG, msg);
        }
    }

    @Override
    public void warning(String msg) {
        if (showWarning) {
            Log.w(TAG, msg);
        }
    }

    @Override
    public void error(String msg) {
        if (showError) {
            Log.e(TAG, msg);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (showInfo) {
            Log.i(tag, msg);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (showDebug) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void warning(String tag, String msg) {
        if (showWarning) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (showError) {
            Log.e(tag, msg);
        }
    }
}
