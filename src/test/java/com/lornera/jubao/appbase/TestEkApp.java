package com.lornera.jubao.appbase;

import com.analytics.core.AnalyticsTracker;
import com.belvolia.fincloud.mobile.lib.app.AppCtxProxy;
import com.belvolia.fincloud.mobile.lib.network.HttpClient;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.belvolia.jubao.base.network.contract.JBHHttpContract;
import com.belvolia.jubao.jinjiao.app.JinjiaoApplicationLife;
import com.lornera.jubao.auth.AuthAppLife;
import com.lornera.jubao.util.PreferenceStore;
import com.mato.sdk.proxy.Proxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import cn.jpush.android.api.JPushInterface;

/**
 * Test-side application: runs EkApp.onCreate in its order but without the signature check, which
 * no test can pass. The module registries are static and refuse a second registration, while
 * Robolectric makes a new application for every test, so BaseAppContext, AuthAppLife and the image
 * loader singleton are set up once per JVM; everything else runs for each application.
 */
public class TestEkApp extends EkApp {

    /** The test run's own preference key (PreferenceStore's placeholder is too short for AES). */
    public static final String TEST_PREF_KEY = "test-pref-key-16";
    public static final String TEST_PREF_IV = "test-pref-iv-016";

    static {
        // The local environment (ApiConfig reads jubao.env once, when it loads): loopback hosts
        // and this run's own keys, never the hidden values.
        setDefault("jubao.env", "local");
        setDefault("jubao.api.aesKey", "local-aes-key-16");
        setDefault("jubao.api.aesIv", "local-aes-iv--16");
        setDefault("jubao.api.md5Salt", "local-salt");
    }

    private static boolean modulesStarted;
    private static boolean imageLoaderSet;

    @Override
    public void onCreate() {
        // butterknife's click debounce is process-wide: a test that ended right after a click never
        // ran the post that re-enables it, and this test's first click would be dropped
        try {
            java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        PreferenceStore.cryptKey = TEST_PREF_KEY;
        PreferenceStore.cryptIv = TEST_PREF_IV;
        setStatic("appContext", getApplicationContext());
        setStatic("instance", this);
        synchronized (TestEkApp.class) {
            // Picasso keeps one singleton per JVM and refuses a second.
            if (!imageLoaderSet) {
                initImageLoader();
                imageLoaderSet = true;
            }
        }

        Proxy.start(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AnalyticsTracker.setDebugMode(false);
        AnalyticsTracker.setEnabled(true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // checkSignature() is left out here; the rest follows it as in EkApp.onCreate.
        call("initRouter");
        call("initSensors");

        new JinjiaoApplicationLife().onCreate(this);
        synchronized (TestEkApp.class) {
            // Another test (the modules' own) may have started the base context in this JVM already.
            if (HttpClient.getClient(JBHHttpContract.class) == null) {
                new BaseAppContext().onCreate(this);
            } else {
                setStatic(BaseAppContext.class, "mContext", this);
                setStatic(AppCtxProxy.class, "application", this);
            }
            if (!modulesStarted) {
                new AuthAppLife().onCreate(this);
                modulesStarted = true;
            }
        }
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    private static void setStatic(String name, Object value) {
        setStatic(EkApp.class, name, value);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void call(String name) {
        try {
            Method method = EkApp.class.getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
