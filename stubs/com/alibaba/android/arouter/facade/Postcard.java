/*
 * Stand-in for ARouter's (com.alibaba:arouter-api) Postcard: the members the app calls.
 * Resolves its path through the table the ARouter stand-in built from the manifest's @Route
 * activities and starts that activity with the extras, flags and request code given.
 */
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

public final class Postcard {

    private final String path;
    private final Uri uri;
    private Bundle extras = new Bundle();
    private int flags = -1;
    private Object tag;
    private int timeout = 300;
    private boolean greenChannel;

    public Postcard(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public Object getTag() {
        return tag;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /** The activity class routed under this path, or null when none is declared. */
    public Class<?> getDestination() {
        return ARouter.findRoute(path);
    }

    public Postcard with(Bundle bundle) {
        if (bundle != null) extras = bundle;
        return this;
    }

    public Postcard withSerializable(String key, Serializable value) {
        extras.putSerializable(key, value);
        return this;
    }

    public Postcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public Postcard setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Only stored here. ARouter uses this as the interceptor timeout, but this stub runs no
     * interceptors.
     */
    public Postcard setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Only sets the flag. No interceptor runs on any navigation in this stub, unlike ARouter,
     * where interceptors run unless the green channel is chosen.
     */
    public Postcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, -1);
    }

    public void navigation(Activity activity, int requestCode) {
        navigation((Context) activity, requestCode);
    }

    private Object navigation(Context context, final int requestCode) {
        final Context ctx = context != null ? context : ARouter.getContext();
        Class<?> destination = getDestination();
        // An unknown path or missing context is only logged and gives null here. ARouter instead
        // reports a lost route to the navigation callback or its degrade service.
        if (ctx == null || destination == null) {
            Log.w("ARouter", "no route for path " + path);
            return null;
        }
        final Intent intent = new Intent(ctx, destination);
        if (uri != null && uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                if (!extras.containsKey(name)) extras.putString(name, uri.getQueryParameter(name));
            }
        }
        intent.putExtras(extras);
        if (flags != -1) intent.setFlags(flags);
        if (!(ctx instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode > 0 && ctx instanceof Activity) {
                    ((Activity) ctx).startActivityForResult(intent, requestCode);
                } else {
                    ctx.startActivity(intent);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else new Handler(Looper.getMainLooper()).post(start);
        return null;
    }
}
