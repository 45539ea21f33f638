package com.lornera.jubao.appbase;

/**
 * Hook that ActivityDestroyHelper stores per activity and runs once when that activity's callbacks
 * are flushed.
 */
public interface DestroyCallback {
    /**
     * Destroy 的回调
     */
    void onDestroy();
}
