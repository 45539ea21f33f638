/*
 * Holds the app-wide Context and environment config as static state. On application creation it
 * wires up routing, the HTTP contract, and the loading and message-box builders used elsewhere.
 * getGlobalConfig returns null until initConfig runs. JBHApiClient, JBHHttpContract and
 * JBHConverterFactory read it for hosts, the AES key and IV, and the signing salt, so initConfig
 * must run before any request is built.
 */
package com.belvolia.jubao.base.context;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvolia.fincloud.mobile.frame.core.context.IApplicationLife;
import com.belvolia.fincloud.mobile.frame.core.router.Router;
import com.belvolia.fincloud.mobile.lib.app.AppCtxProxy;
import com.belvolia.fincloud.mobile.lib.network.HttpClient;
import com.belvolia.fincloud.mobile.lib.view.dialog.DialogBuilder;
import com.belvolia.fincloud.mobile.lib.view.dialog.MsgBoxBuilder;
import com.belvolia.fincloud.mobile.lib.view.progress.BuilderFactory;
import com.belvolia.fincloud.mobile.lib.view.progress.ProgressBuilder;
import com.belvolia.jubao.base.modular.router.ARouterUriNavigator;
import com.belvolia.jubao.base.modular.router.LoginRouterChecker;
import com.belvolia.jubao.base.network.contract.JBHHttpContract;
import com.belvolia.jubao.base.view.loading.JBHLoadingBuilder;

public class BaseAppContext implements IApplicationLife{

    /**
     * Set only in onCreate; it is null before that.
     */
    private static Context mContext;
    private static EnvConfig globalConfig;

    /**
     * 获得全局的Context对象
     * */
    public static Context getContext() {
        return mContext;
    }

    public static EnvConfig getGlobalConfig() {
        return globalConfig;
    }

    /**
     * The first non-null config wins. After initConfig(a), a later initConfig(b) leaves a in
     * place, while initConfig(null) leaves the slot open for a later call.
     */
    public static void initConfig(EnvConfig config){
        if (globalConfig == null) globalConfig = config;
    }

    /**
     * 初始化全局Context对象
     * */
    @Override
    public void onCreate(Context context) {
        // The ARouter setup below casts this context to Application, so any other kind of Context
        // throws ClassCastException there.
        mContext = context;
        AppCtxProxy.register(context);

        /**
         * 初始化路由库
         * */
        ARouter.init((Application) context);
        Router.init(new ARouterUriNavigator());
        Router.openDebug();
        // Adds the checker that sends routes aimed at JBHLogin-annotated classes to the login page
        // while no user is online.
        Router.registerRouteChecker(new LoginRouterChecker());

        /**
         * 初始化网络请求库
         * */
        HttpClient.registerContract(JBHHttpContract.getInstance());

        /**
         * 初始化Loading Builder
         * */
        BuilderFactory.register(JBHLoadingBuilder.class, new BuilderFactory() {
            @Override
            public ProgressBuilder create(Context c) {
                return new JBHLoadingBuilder(c);
            }
        });

        // This is registered under MsgBoxBuilder.class. The progress factory above is keyed by
        // JBHLoadingBuilder.class, which JBHAuthManager.doAuth passes to
        // ProgressDialogBuilder.from.
        com.belvolia.fincloud.mobile.lib.view.dialog.BuilderFactory.register(MsgBoxBuilder.class, new com.belvolia.fincloud.mobile.lib.view.dialog.BuilderFactory() {
            @Override
            public DialogBuilder create(Context c) {
                return new MsgBoxBuilder(c);
            }
        });
    }

    @Override
    public void onTerminate(Context context) {

    }
}
