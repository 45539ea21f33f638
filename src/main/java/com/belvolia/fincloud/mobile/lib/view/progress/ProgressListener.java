/*
 * Callbacks a Progress reports to when it is shown, updated with an int value, or cancelled.
 */
package com.belvolia.fincloud.mobile.lib.view.progress;

/**
 * 进度监听器
 */

public interface ProgressListener {
    void onShow(Progress progress);

    void onProgress(int progress);

    void onCancel(Progress progress);

}
