/*
 * Holds the module-wide Context and two runtime switches, and wraps android.util.Log under one
 * tag. setContext must be called before getContext, getScreenResolution and the DeviceInfo getters
 * that depend on it return real values; until then getContext returns null. The app name, version
 * and location helpers take their own Context and return an empty string or null on failure
 * instead of throwing.
 */
package com.evtelin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * 统计模块的日志与运行环境信息（Context、应用名、版本、屏幕、语言、位置）
 */
public final class StatLogger
{
    private static final String TAG = "evtelin";

    /**
     * Holds the application context when one is available, so keeping it in a static field does
     * not keep an activity alive.
     */
    private static Context context;

    /** 打开后，页面暂停和退出时也安排上传 */
    private static volatile boolean instantUpload = false;

    /** 关闭后不输出 debug 日志 */
    public static volatile boolean debug = false;

    private StatLogger()
    {
    }

    public static synchronized void setContext(final Context ctx)
    {
        if (ctx != null)
        {
            // getApplicationContext can return null for a Context that is not yet attached;
            // falling back to ctx itself still leaves a usable value.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext()
    {
        return context;
    }

    public static boolean isInstantUpload()
    {
        return instantUpload;
    }

    public static void setInstantUpload(final boolean instant)
    {
        instantUpload = instant;
    }

    public static void logInfo(final String msg)
    {
        // String.valueOf turns a null message into "null", because Log rejects a null message.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(final String msg)
    {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logDebug(final String msg)
    {
        // Only debug output depends on this flag; info and error messages are always written.
        if (debug)
        {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static String getAppName(final Context ctx)
    {
        try
        {
            // getApplicationLabel returns a CharSequence, which is converted to String here.
            return String.valueOf(ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()));
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public static String getAppVersion(final Context ctx)
    {
        try
        {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            // versionName is optional in the manifest and can be null, hence the empty-string
            // fallback.
            return info.versionName == null ? "" : info.versionName;
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /** 屏幕分辨率，如 "1080*1920" */
    public static String getScreenResolution()
    {
        // Returns an empty string until setContext has run.
        if (context == null)
        {
            return "";
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width then height in pixels for the current orientation, so a rotated device reports
        // them swapped, for example 1920*1080 in landscape.
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getLanguage()
    {
        // Language code of the default locale, for example "zh".
        return Locale.getDefault().getLanguage();
    }

    /** 最近一次的网络定位；没有权限或没有定位时为 null */
    public static Location getLocation(final Context ctx)
    {
        try
        {
            LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            // Returns only a cached network-provider fix and never requests a new one; a missing
            // location permission throws SecurityException, which is returned as null.
            return lm == null ? null : lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}
