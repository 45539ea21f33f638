/*
 * Singleton that turns a RouteRequest into an ARouter Postcard and navigates with it. The instance
 * is built on the first getInstance call, and building it initialises ARouter with the application
 * from EkApp. buildPostcard returns null for an unusable request, and both navigate methods then
 * do nothing.
 */
package com.lornera.jubao.view.navigation;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.view.route.RouteCallback;
import com.lornera.jubao.view.route.RouteRequest;

/**
 * @description 基于ARouter实现的路由处理器
 * @description The route handler implemented with ARouter.
 */
public class ARouterNavigator implements RouteCallback {
    // ===========================================================
    // Constructors
    // ===========================================================

    private ARouterNavigator(Application application) {
        // Runs once, when SingletonHolder is initialised.
        ARouter.init(application);
    }

    /**
     * The holder class is initialised on the first call, and the JVM's class initialisation makes
     * that creation thread-safe.
     */
    public static ARouterNavigator getInstance() {
        return SingletonHolder.INSTANCE;
    }

    // ===========================================================
    // Methods
    // ===========================================================
    private Postcard buildPostcard(RouteRequest request) {
        Postcard postcard = null;
        // A request needs a non-empty tag or a non-null uri, otherwise null is returned.
        if (request != null && ((request.tag != null && !"".equals(request.tag)) || request.uri != null)) {
            // When both are set, the uri wins over the tag.
            if (request.uri != null) {
                postcard = ARouter.getInstance().build(request.uri);
            } else {
                postcard = ARouter.getInstance().build(request.tag);
            }

            if (request.payload != null) {
                // The payload is carried as the postcard's tag.
                postcard = postcard.setTag(request.payload);
            }

            // -1 means unset. Any other requestCode is applied as the postcard's intent flags.
            if (-1 != request.requestCode) {
                postcard = postcard.withFlags(request.requestCode);
            }

            if (request.extras != null) {
                postcard = postcard.with(request.extras);
            }

            // 300 is treated as the default timeout, so only other values are set.
            if (300 != request.timeout) {
                postcard = postcard.setTimeout(request.timeout);
            }

            // clearStack starts the target in a new task and clears the existing back stack.
            if (request.clearStack) {
                // -1 (no flags set) is not ORed in: it would keep -1, which navigation ignores.
                int flags = postcard.getFlags() == -1 ? 0 : postcard.getFlags();
                // Flags already set from requestCode are kept and the two task flags are added.
                // With no earlier flags, the result is just NEW_TASK | CLEAR_TASK.
                postcard = postcard.withFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
        }

        return postcard;
    }

    /**
     * Starts navigation from the caller's context.
     */
    public void navigate(Context context, RouteRequest request) {
        Postcard postcard = buildPostcard(request);
        if (postcard != null) {
            postcard.navigation(context);
        }
    }

    /**
     * Without a context, ARouter picks the context itself.
     */
    @Override
    public void navigate(RouteRequest request) {
        Postcard postcard = buildPostcard(request);
        if (postcard != null) {
            postcard.navigation();
        }
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================
    /**
     * The single instance holder.
     */
    private static class SingletonHolder {
        /**
         * EkApp.getInstance() must already return the application when getInstance is first
         * called.
         */
        private static final ARouterNavigator INSTANCE = new ARouterNavigator(EkApp.getInstance());
    }
}
