/*
 * Public entry point that turns event and page calls into records appended to StatStore's shared
 * lists. Every public method first goes through start, which rejects a null Context and stores the
 * application context in StatLogger, where DeviceInfo and StatStore read it. Each record is
 * stamped with the current time, network type and SSID, then saveDelayed schedules a single write
 * one second later. onResume and onPause also notify every registered LifecycleListener.
 */
package com.evtelin;

import android.content.Context;

/**
 * 埋点入口：记录事件与页面进出，写入 StatStore，由 StatUploader 批量上传。
 * track / trackPage / onEvent / logEvent / trackPageEvent 与 trackEvent 是同一个事件调用。
 */
public final class EventTracker
{
    private EventTracker()
    {
    }

    /**
     * 记录一个事件
     * @param category 事件分类，如 "账户"
     * @param action   事件名，如 "银行卡"
     * @param label    事件类型，如 "页面"、"按钮"
     * @param value    事件值
     */
    public static void trackEvent(final Context context, final String category, final String action, final String label, final int value)
    {
        // Must run before DeviceInfo is used below, because DeviceInfo reads the Context that
        // start stores in StatLogger.
        if (!start(context))
        {
            return;
        }
        EventRecord record = new EventRecord();
        // Null texts are stored as empty strings, so a recorded event holds "" rather than null in
        // these fields.
        record.eventCategory = category == null ? "" : category;
        record.eventAction = action == null ? "" : action;
        record.eventLabel = label == null ? "" : label;
        record.eventValue = value;
        record.eventTime = System.currentTimeMillis();
        record.eventNetworkType = DeviceInfo.getNetworkType();
        record.eventWifiSsid = DeviceInfo.getWifiSsid();
        StatStore.getEvents().add(record);
        StatStore.getInstance().saveDelayed();
    }

    /**
     * Same call as trackEvent with identical arguments; the four methods below behave the same
     * way.
     */
    public static void track(final Context context, final String category, final String action, final String label, final int value)
    {
        trackEvent(context, category, action, label, value);
    }

    public static void trackPage(final Context context, final String category, final String action, final String label, final int value)
    {
        trackEvent(context, category, action, label, value);
    }

    public static void onEvent(final Context context, final String category, final String action, final String label, final int value)
    {
        trackEvent(context, category, action, label, value);
    }

    public static void logEvent(final Context context, final String category, final String action, final String label, final int value)
    {
        trackEvent(context, category, action, label, value);
    }

    public static void trackPageEvent(final Context context, final String category, final String action, final String label, final int value)
    {
        trackEvent(context, category, action, label, value);
    }

    /** 页面显示：记录页面访问，并通知上传调度器 */
    public static void onResume(final Context context)
    {
        if (!start(context))
        {
            return;
        }
        // Type 1 marks entering a page; onPause records type 2 for leaving it.
        addPage(context, 1);
        // toArray takes a snapshot, so a listener that registers or removes listeners while being
        // notified does not disturb this loop.
        for (LifecycleListener listener : StatStore.getInstance().listeners.toArray(new LifecycleListener[0]))
        {
            listener.onStart();
        }
    }

    /** 页面离开：记录页面退出，并通知上传调度器 */
    public static void onPause(final Context context)
    {
        if (!start(context))
        {
            return;
        }
        addPage(context, 2);
        for (LifecycleListener listener : StatStore.getInstance().listeners.toArray(new LifecycleListener[0]))
        {
            listener.onPause();
        }
    }

    /**
     * Returns false only for a null Context, and callers then record nothing.
     */
    private static boolean start(final Context context)
    {
        if (context == null)
        {
            StatLogger.logInfo("Context is null");
            return false;
        }
        // setContext ignores null and keeps the application context, so repeated calls from
        // different activities store the same object.
        StatLogger.setContext(context);
        // 上传调度器在创建时登记为 StatStore 的监听者
        StatUploader.getInstance();
        return true;
    }

    private static void addPage(final Context context, final int type)
    {
        PageRecord page = new PageRecord();
        page.pageEventType = type;
        // The page name is the runtime class name of the Context passed in, for example an
        // activity's fully qualified class name. Passing the application context records the
        // application class instead.
        page.pageName = context.getClass().getName();
        page.pageTime = System.currentTimeMillis();
        page.pageNetworkType = DeviceInfo.getNetworkType();
        page.pageWifiSsid = DeviceInfo.getWifiSsid();
        StatStore.getPages().add(page);
        StatStore.getInstance().saveDelayed();
    }
}
