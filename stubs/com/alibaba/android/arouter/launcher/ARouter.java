/*
 * Stand-in for ARouter's (com.alibaba:arouter-api) launcher: the members the app calls.
 * The real library finds its routes by scanning the APK's dex files, which a JVM run has not got.
 * This one builds its route table at init from the activities the manifest declares: each declared
 * activity class that carries @Route(path) is reachable under that path (@Route has CLASS
 * retention, so RouteReader reads it from the class file).
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, Class<?>> ROUTES = new HashMap<>();
    private static volatile Context appContext;

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        if (application == null) return;
        appContext = application;
        ROUTES.clear();
        try {
            PackageInfo info = application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                try {
                    ClassLoader loader = ARouter.class.getClassLoader();
                    String path = RouteReader.routePath(loader, activity.name);
                    if (path != null) ROUTES.put(path, Class.forName(activity.name, false, loader));
                } catch (ClassNotFoundException | LinkageError e) {
                    Log.w(TAG, "declared activity not loadable: " + activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "init: ", e);
        }
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri == null ? null : uri.getPath(), uri);
    }

    /** The activity class registered under path, or null. */
    public static Class<?> findRoute(String path) {
        synchronized (ARouter.class) {
            return path == null ? null : ROUTES.get(path);
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
