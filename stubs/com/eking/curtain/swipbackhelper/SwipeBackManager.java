/*
 * Stand-in for the curtain UI kit's swipe-back manager
 * (com.eking.curtain.swipbackhelper.SwipeBackManager): keeps one SwipeBackPage for each live
 * activity, from onCreate to onDestroy. A swipe from the page's left edge (when enabled) finishes
 * the activity.
 */
package com.eking.curtain.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class SwipeBackManager {

    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackManager() {
    }

    public static void onCreate(Activity activity) {
        getCurrentPage(activity);
    }

    /** Watches the content for a swipe from the left edge once the activity's views exist. */
    public static void onPostCreate(final Activity activity) {
        final SwipeBackPage page = getCurrentPage(activity);
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        content.setOnTouchListener(new View.OnTouchListener() {
            private float startX = -1f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = page.isSwipeBackEnable()
                                && event.getX() <= v.getWidth() * page.getSwipeEdgePercent() ? event.getX() : -1f;
                        return startX >= 0;
                    case MotionEvent.ACTION_UP:
                        if (startX >= 0 && event.getX() - startX > v.getWidth() / 3f) {
                            activity.finish();
                        }
                        startX = -1f;
                        return true;
                    default:
                        return startX >= 0;
                }
            }
        });
    }

    public static void onDestroy(Activity activity) {
        PAGES.remove(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage();
            PAGES.put(activity, page);
        }
        return page;
    }
}
