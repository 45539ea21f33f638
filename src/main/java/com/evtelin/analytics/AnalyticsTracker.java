/*
 * Records a two-argument event through EventTracker.trackEvent, using the event ID as the action,
 * empty category and label, and a value of 1.
 */
package com.evtelin.analytics;

import android.content.Context;

import com.evtelin.EventTracker;

/**
 * 两参数事件：以事件ID记录为一个事件（分类、类型为空）
 */
public final class AnalyticsTracker
{
    private AnalyticsTracker()
    {
    }

    public static void onEvent(final Context context, final String eventId)
    {
        EventTracker.trackEvent(context, "", eventId, "", 1);
    }
}
