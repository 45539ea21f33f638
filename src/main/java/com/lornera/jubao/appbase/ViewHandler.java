package com.lornera.jubao.appbase;

import android.os.Handler;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 在View中使用的Handler，自动创建view的弱引用以避免内存泄漏，方便子类的添加、删除等操作
 *
 */
public class ViewHandler extends Handler {
    private WeakReference<View> viewRef;

    public ViewHandler(View view) {
        // The view is read from the new weak reference once and passed to setView, which keeps it only weakly.
        setViewRef(new WeakReference<View>(view));
        setView(viewRef.get());
    }

    public void setView(View view) {
        this.viewRef = new WeakReference<View>(view);
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }
}
