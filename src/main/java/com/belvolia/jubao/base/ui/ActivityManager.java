/*
 * Keeps one process-wide list of live activities in a lazily created singleton, so other code can
 * find, finish or remove them by class. SimpleActivity adds itself in onCreate and removes itself
 * in onDestroy, so the list tracks those screens while they are alive.
 */
package com.belvolia.jubao.base.ui;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityManager {

    private ArrayList<Activity> list = new ArrayList<>();

    /**
     * Holder idiom: the instance is created the first time getInstance touches this nested class.
     */
    private static class InstanceHolder {
        private static ActivityManager instance = new ActivityManager();
    }

    private ActivityManager() {}

    public static ActivityManager getInstance() {
        return InstanceHolder.instance;
    }


    public void addActivity(Activity activity) {
        list.add(activity);
    }

    public void closeActivity(Class<?> activityClass) {
        for (Activity aty: list
             ) {
            // Matches on the exact class name, so a subclass instance does not match its parent's
            // class.
            if (aty.getClass().getName().equals(activityClass.getName())) {
                aty.finish();
                // Stops at the first match, while the varargs overload finishes every match for
                // each class given.
                break;
            }
        }
    }

    public void closeActivity(Class<?>... activityClass) {
        for (int i = 0; i < activityClass.length; i++) {
            for (Activity aty : list) {
                if (aty.getClass().getName().equals(activityClass[i].getName())) {
                    aty.finish();
                }
            }
        }
    }

    public void finishActivity() {
        for (Activity activity : list) {
            if (activity != null)
                activity.finish();

        }
        //杀死该应用进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public Activity getActivity(Class<?> activityClass) {
        for (Activity aty: list) {
            if (aty.getClass().getName().equals(activityClass.getName())) {
                return aty;
            }
        }

        // Null when no registered activity has exactly that class.
        return null;
    }

    public void removeActivity(Activity activity) {
        list.remove(activity);
    }

}
