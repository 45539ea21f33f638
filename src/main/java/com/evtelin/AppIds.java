/*
 * Holds the statistics module's global switches and identifiers. The upload address comes from a
 * JVM system property and the tracking ID from the app manifest's meta-data. The install ID and
 * user ID live in one private SharedPreferences file, which getAiid and getUserId both read.
 * getTrackingId and getUserId return an empty string rather than null when nothing is set, while
 * getUploadUrl returns null when the property is absent.
 */
package com.evtelin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

/**
 * 统计服务的标识与开关：应用追踪ID、安装ID、用户ID、上传地址
 */
public final class AppIds
{
    /** SDK版本号 */
    public static final String sdkVersion = "1.0";

    /** 关闭后不再安排上传，记录留在 StatStore */
    public static volatile boolean enabled = true;

    /** 每次上传的尝试次数 */
    public static volatile int retryCount = 3;

    /** 上传地址的设置项（系统属性）；未设置时不上传 */
    public static final String UPLOAD_URL_PROPERTY = "evtelin.upload.url";

    /** manifest meta-data 中的应用追踪ID */
    public static final String TRACKING_ID_META = "EVTELIN_TRACKING_ID";

    private static final String PREFS = "evtelin_ids";
    private static final String KEY_AIID = "aiid";
    private static final String KEY_UID = "uid";

    private AppIds()
    {
    }

    /** 上传地址，取自设置；没有设置时返回 null */
    public static String getUploadUrl()
    {
        return System.getProperty(UPLOAD_URL_PROPERTY);
    }

    public static String getTrackingId(final Context context)
    {
        try
        {
            // GET_META_DATA is required; without it the platform leaves info.metaData unfilled and
            // the key lookup below finds nothing.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get(TRACKING_ID_META) != null)
            {
                // String.valueOf also covers meta-data declared as a number, which the Bundle
                // holds as a non-String object; for example an integer 123 becomes "123".
                return String.valueOf(meta.get(TRACKING_ID_META));
            }
        }
        catch (Exception e)
        {
            StatLogger.logDebug("getTrackingId " + e);
        }
        // Reached both when the key is absent and when the package lookup threw.
        return "";
    }

    /** 本次安装的ID：首次读取时生成并保存 */
    public static synchronized String getAiid(final Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String aiid = sp.getString(KEY_AIID, null);
        // synchronized keeps two concurrent first calls from each generating a different UUID.
        // apply() writes to disk asynchronously, but SharedPreferences updates its in-memory copy
        // at once, so later calls in this process read the same value.
        if (aiid == null)
        {
            aiid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_AIID, aiid).apply();
        }
        return aiid;
    }

    public static String getUserId(final Context context)
    {
        // Returns an empty string until something stores a value under KEY_UID.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_UID, "");
    }
}
