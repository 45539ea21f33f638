/*
 * Holds a nested EventTracker whose trackEvent passes its five arguments unchanged to
 * com.evtelin.EventTracker.trackEvent.
 */
package com.evtelin;

import android.content.Context;

/**
 * 统计配置入口；AppConfig.EventTracker 与 com.evtelin.EventTracker 是同一个事件调用
 */
public final class AppConfig
{
    /**
     * Private constructors leave both classes with static members only.
     */
    private AppConfig()
    {
    }

    public static final class EventTracker
    {
        private EventTracker()
        {
        }

        public static void trackEvent(final Context context, final String category, final String action, final String label, final int value)
        {
            com.evtelin.EventTracker.trackEvent(context, category, action, label, value);
        }
    }
}
