/*
 * Returns the orientation from the current resource configuration as is.
 */
package com.evrozo.ocr.scanner.common;

import android.content.Context;

/**
 * 扫描界面的公共工具
 */
public class WztUtils {

    /**
     * @return 1 竖屏，2 横屏（Configuration.orientation）
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
