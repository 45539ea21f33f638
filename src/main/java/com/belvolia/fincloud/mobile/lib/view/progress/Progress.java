package com.belvolia.fincloud.mobile.lib.view.progress;

import android.widget.ProgressBar;

/**
 * 进度接口
 */

public interface Progress {

    /**
     * 取消
     */
    void cancel();

    /**
     * 设置进度
     */
    void setProgress();

    /**
     * 监听进度
     */
    void listenProgress(ProgressListener listener);

    /**
     * 展示进度
     */
    void show();

    /**
     * 是否展示
     */
    boolean isShowing();

    /**
     * 获取进度
     */
    int getProgress();

    /**
     * 获取进度条
     */
    ProgressBar getProgressBar();

}
