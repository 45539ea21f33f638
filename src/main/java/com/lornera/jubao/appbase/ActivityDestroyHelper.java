/*
 * Keeps a static map from each Activity to a list of DestroyCallback. registerActivity and
 * addDestroyCallback add to it. The package-private runDestroyCallbacks runs the list in
 * registration order and drops the entry. isActivityDead reports whether a host can no longer be
 * used.
 */
package com.lornera.jubao.appbase;

import android.app.Activity;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityDestroyHelper {
    /**
     * Holds strong references to each activity until runDestroyCallbacks is called for it.
     */
    private static Map<Activity, List<DestroyCallback>> callbacks = new HashMap<>();

    public static void registerActivity(Activity activity) {
        // An activity that implements DestroyCallback registers itself; otherwise an empty
        // callback still gives it an entry.
        if (activity instanceof DestroyCallback) {
            addDestroyCallback(activity, (DestroyCallback) activity);
        } else {
            addDestroyCallback(activity, new DestroyCallback() {
                @Override
                public void onDestroy() {

                }
            });
        }
    }

    public static void addDestroyCallback(Activity activity, DestroyCallback callback) {
        if (callbacks.get(activity) == null) {
            callbacks.put(activity, new ArrayList<DestroyCallback>());
        }
        callbacks.get(activity).add(callback);
    }

    /**
     * A callback added twice runs twice. The entry is removed after running, so a second call does
     * nothing.
     */
    static void runDestroyCallbacks(Activity activity) {
        List<DestroyCallback> ds = callbacks.get(activity);
        if (ds != null) {
            for (DestroyCallback destroyCallback : ds) {
                destroyCallback.onDestroy();
            }
        }
        if (callbacks.containsKey(activity)) {
            callbacks.remove(activity);
        }
    }

    /**
     * && binds tighter than ||, so isDestroyed counts only on API 17 and above; below that, only
     * null and isFinishing count.
     */
    public static boolean isActivityDead(Activity host) {
        return host == null || host.isFinishing() ||
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && host.isDestroyed();
    }
}
