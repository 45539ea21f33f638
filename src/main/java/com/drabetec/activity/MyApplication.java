/*
 * Keeps a static application instance and context. It also counts activities between start and
 * stop, so it can end the CollectInfoInstance helper thread when the app leaves the foreground or
 * when one of the listed screens starts. The lifecycle callbacks are registered in onCreate; all
 * of them log, and only onActivityStarted and onActivityStopped act on state.
 */
package com.drabetec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.drabetec.bean.CollectInfoInstance;

public class MyApplication extends Application {
    private static final String TAG = "wsl";
    /**
     * Set in onCreate to the instance the system creates.
     */
    public static MyApplication instance;

    public static MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    /**
     * Incremented on each activity start and decremented on each stop, so it is 0 when no activity
     * is started, for example after the user goes to the home screen.
     */
    public int count = 0;


    /**
     * Null until onCreate has run, so getContextObject returns null if called earlier.
     */
    private static Context context;

    public static Context getContextObject() {
        return context;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.v(TAG, activity + "onActivityCreated");
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.v(TAG, activity + "onActivityStarted");
                if (count == 0) {
                }
                String className = activity.getLocalClassName().trim();

                // Fully qualified names are compared. They match getLocalClassName only while the
                // application package is not a prefix of com.drabetec.activity.
                if (className.equals("com.drabetec.activity.MainStartActivity")
                        || className.equals("com.drabetec.activity.PictureUploadActivity")
                        || className.equals("com.drabetec.activity.PictureActivity")
                        || className.equals("com.drabetec.activity.SettingActivity")
                        || className.equals("com.drabetec.activity.DetailActivity")) {

                    // Starting any listed screen ends the helper thread, even while other
                    // activities are still started.
                    CollectInfoInstance.getInstance().endHelperThread();
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.v(TAG, activity + "onActivityResumed");

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.v(TAG, activity + "onActivityPaused");

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v(TAG, activity + "onActivityStopped");


                System.out.println("activity info=======>" + activity.getLocalClassName());
                count--;
                // Example: only ResultActivity is started (count 1) and the user goes home, so
                // count drops to 0. If getmHelperThread is not null the thread is kept; when any
                // other activity is the last one stopped, the thread is ended.
                if (count == 0) {
                    if (!(activity.getLocalClassName().equals("com.drabetec.activity.ResultActivity") && CollectInfoInstance
                            .getInstance().getmHelperThread() != null)) {
                        if (CollectInfoInstance.getInstance() != null) {
                            CollectInfoInstance.getInstance().endHelperThread();
                        }
                    }
                }


            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.v("wsl", activity + "onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.v(TAG, activity + "onActivityDestroyed");
            }
        });

    }
}
