/*
 * Device and app-package helpers that all read from the context registered with AppCtxProxy, so
 * each one throws if none is registered. The unit conversions scale by the display density, or by
 * scaledDensity for sp, and round by adding 0.5 before truncating to int.
 */
package com.belvolia.fincloud.mobile.lib.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceTool {

    public static int px2dip(float pxValue) {
        final float scale = AppCtxProxy.getContext().getResources().getDisplayMetrics().density;
        // Example: density 2.75 and 100px gives 36.36 + 0.5 = 36.86, which truncates to 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int dip2px(float dpValue) {
        final float scale = AppCtxProxy.getContext().getResources().getDisplayMetrics().density;
        // Example: density 2.75 and 10dp gives 27.5 + 0.5 = 28.0, which truncates to 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获得屏幕宽度
     */
    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) AppCtxProxy.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) AppCtxProxy.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String getVersionName() {
        // Returned unchanged if the package lookup throws NameNotFoundException.
        String versionName = "1";
        try {
            Context context = AppCtxProxy.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
        return versionName;
    }

    public static int getVersionCode() {
        // -1 is returned if the package lookup throws, so a caller can tell a failed lookup from a
        // real version code.
        int versionCode = -1;
        try {
            Context context = AppCtxProxy.getContext();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getImei() {
        // Every call throws, so no caller can obtain a value here.
        throw new UnsupportedOperationException("");
    }

    /**
     * 将sp值转换为px值，保证文字大小不变
     *
     * @param spValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int sp2px(float spValue) {
        // scaledDensity includes the user's font-size setting. Example: scaledDensity 3.3 and 14sp
        // gives 46.2 + 0.5 = 46.7, which becomes 46.
        final float fontScale = AppCtxProxy.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 将px值转换为sp值，保证文字大小不变
     *
     * @param pxValue （DisplayMetrics类中属性scaledDensity）
     */
    public static int px2sp(float pxValue) {
        final float fontScale = AppCtxProxy.getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }
}
