package com.lornera.jubao.appbase;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 在Activity中使用的Handler，自动创建activity的弱引用以避免内存泄漏，方便子类的获取
 *
 */
public class ActivityHandler extends Handler {
    private Activity activity;
    private WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        // The reference is read only once here, so getActivity returns the instance that was
        // passed in.
        setActivityRef(new WeakReference<Activity>(activity));
        setActivity(activityRef.get());
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }
}
