package com.lornera.jubao.appbase;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 在Activity中使用的Handler，自动创建activity的弱引用以避免内存泄漏，方便子类的获取
 *
 */
public class ActivityHandler extends Handler {
    private WeakReference<Activity> activityRef;

    public ActivityHandler(Activity activity) {
        // Only a weak reference is kept, so getActivity returns null once the activity has been
        // collected.
        setActivityRef(new WeakReference<Activity>(activity));
        setActivity(activityRef.get());
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }
}
