/*
 * Application that, on create, stores a static context and instance, then sets up image loading,
 * crash handling, push, analytics, routing and module lifecycles. It ends the process if the
 * signing-certificate digest does not match ApiConfig. It keeps the logged-in ProductInfo in
 * memory and a ProductSummary persisted under "SP_ACCOUNT_USER_IDENTITY". login, logout and
 * revokeToken keep these, UserManager and tracking in step. A list of activities supports
 * finishing by class and exiting.
 */
package com.lornera.jubao.appbase;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.analytics.core.AnalyticsTracker;
import com.belvolia.fincloud.mobile.frame.core.domain.user.Token;
import com.belvolia.fincloud.mobile.frame.core.domain.user.UserManager;
import com.belvolia.jubao.base.context.BaseAppContext;
import com.belvolia.jubao.jinjiao.app.JinjiaoApplicationLife;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.auth.AuthAppLife;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.net.http.HttpClientHolder;
import com.lornera.jubao.net.http.OkHttpDownloader;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.CryptoUtils;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.mato.sdk.proxy.Proxy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.evtelin.EventTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EkApp extends MultiDexApplication {

    /**
     * Both are null until onCreate runs, and getAppContext, initImageLoader and checkSignature
     * depend on them.
     */
    private static Context appContext;
    private static EkApp instance;
    /**
     * Filled only by addActivity and emptied only by removeActivity; finishing an activity does
     * not remove it here.
     */
    ArrayList<Activity> activities = new ArrayList<Activity>();
    private ProductInfo account;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * True only when a summary is stored and its productName is non-empty. After revokeToken nulls
     * productName, this is false while getUserIdentity still returns the summary.
     */
    public static boolean hasStoredIdentity() {
        ProductSummary identity = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY",
                ProductSummary.class);
        return identity != null ? !CommonUtil.isEmpty(identity.productName) : false;
    }

    public static ProductSummary getUserIdentity() {
        ProductSummary identity = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY",
                ProductSummary.class);
        return identity;
    }

    public static void initImageLoader() {
        Picasso.Builder picassoBuilder = new Picasso.Builder(appContext);
        // Uses the external cache when storage is mounted, else the internal cache.
        File cacheDir = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? appContext.getExternalCacheDir() : appContext.getCacheDir();

        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response originalResponse = chain.proceed(chain.request());
                        // Replaces every response's Cache-Control with max-age 2592000 seconds
                        // (2592000 / 86400 = 30 days), so cached images are reused that long
                        // whatever the server sent.
                        return originalResponse.newBuilder().header("Cache-Control", "max-age=" + 2592000).build();
                    }
                })
                .cache(new Cache(new File(cacheDir, "images"), Integer.MAX_VALUE))
                .build();
        picassoBuilder.downloader(new OkHttpDownloader(client));
        Picasso picasso = picassoBuilder.build();
        picasso.setIndicatorsEnabled(false);

        // Picasso throws if a singleton already exists, so this must run once, before any
        // Picasso.get/with call.
        Picasso.setSingletonInstance(picasso);
    }


    public static boolean checkSignature() {
        boolean hashcode_true = false;
        try {
            // Any exception, such as a missing package, leaves the result false.
            Signature[] pkgSign = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;

            // only the first signing certificate is compared
            if (0 < pkgSign.length) {
                String local_tmp = CryptoUtils.hexDigest(pkgSign[0].toByteArray());
                // The match ignores case, so upper- or lower-case hex in ApiConfig both pass.
                hashcode_true = ApiConfig.getSignature().equalsIgnoreCase(local_tmp);
            }
        } catch (Exception e) {

        }
        return hashcode_true;
    }

    public static EkApp getInstance() {
        return instance;
    }

    private void initSensors() {
        // Each "release".equals("release") test is always true, so the production project and
        // DEBUG_OFF are chosen.
        SensorsDataAPI.sharedInstance(
                this, // 传入 Context
                "https://tracking.example/sa" + "?project=" + ("release".equals(
                        "release") ? "production" : "default"), // 设置接收数据的 URL
                "https://tracking.example/config/" + "?project=" + ("release".equals(
                        "release") ? "production" : "default"),
                "release".equals(
                        "release") ? SensorsDataAPI.DebugMode.DEBUG_OFF : SensorsDataAPI.DebugMode.DEBUG_AND_TRACK);

        //公共事件属性
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platformType", "Android");
            // isLogin is taken from the stored summary's productCode, not from the in-memory
            // account.
            if (getUserIdentity() != null && getUserIdentity().productCode != null) {
                jsonObject.put("isLogin",true);
            }else{
                jsonObject.put("isLogin",false);
            }
            SensorsDataAPI.sharedInstance(this).registerSuperProperties(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().enableLog(false);

        // The tracker's login id follows the same stored productCode.
        if (getUserIdentity() != null && getUserIdentity().productCode != null) {
            SensorTracker.loginUser(this, getUserIdentity().productCode);
        } else {
            SensorTracker.logoutUser(this);
        }

        // 开启 AutoTrack
        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(this).enableAutoTrack(eventTypeList);

        //全埋点的 “安装” 事件
        SensorsDataAPI.sharedInstance(this).trackInstallation("AppInstall");

        SensorsDataAPI.sharedInstance().enableLog(false);

        SensorsDataAPI.sharedInstance().enableHeatMap();
    }

    private void initRouter() {
        ARouter.init(this);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void setAccount(ProductInfo account) {
        this.account = account;
    }

    /**
     * Matches by class name and finishes only the first match; finishActivities below finishes
     * every match for each class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(cls.getName())) {
                activity.finish();
                break;
            }
        }
    }

    public void finishActivities(Class<?>... cls) {

        for (int i = 0; i < cls.length; i++) {
            for (Activity activity : activities) {
                if (activity.getClass().getName().equals(cls[i].getName())) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Returns the first activity whose class name matches, or null.
     */
    public Activity findActivity(Class<?> clazz) {
        for (Activity activity : activities) {
            if (activity.getClass().getName().equals(clazz.getName()))
                return activity;
        }
        return null;
    }

    public ProductInfo getAccount() {
        return account;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }


    /**
     * Ignored when productInfo is null or productCode is empty. Otherwise it tracks the event and
     * sets both the in-memory and the stored identity. It then puts a User online in UserManager,
     * with a Token built from groupName.
     */
    public void login(ProductInfo productInfo) {
        if (productInfo != null && !CommonUtil.isEmpty(productInfo.productCode)) {
            EventTracker.track(this, "登录", "phonenumber", productInfo.productName, 1);

            setAccount(productInfo);
            PreferenceStore.putObjectIfPresent("SP_ACCOUNT_USER_IDENTITY",
                    productInfo.toSummary());

            com.belvolia.fincloud.mobile.frame.core.domain.user.User user = new com.belvolia.fincloud.mobile.frame.core.domain.user.User(productInfo.productCode, productInfo.startDate, productInfo.productName, UserManager.getInstance().defaultPlatform().getName());
            Token token = new Token(productInfo.groupName, UserManager.getInstance().defaultPlatform());
            user.grantToken(token);
            UserManager.getInstance().online(user);
        }
    }

    public boolean isLoggedIn() {
        ProductInfo userInfo = getAccount();
        // Reads only the in-memory account, so it stays false until login or setAccount runs, even
        // when a summary is stored.
        return userInfo == null || CommonUtil.isEmpty(userInfo.productCode) ? false : true;
    }

    /**
     * Clears all four places in which the identity lives: memory, preferences, tracker and
     * UserManager.
     */
    public void logout() {
        setAccount((ProductInfo) null);
        PreferenceStore.remove("SP_ACCOUNT_USER_IDENTITY");
        SensorTracker.logoutUser(this);
        UserManager.getInstance().logout(UserManager.getInstance().defaultPlatform());
    }

    /**
     * Rewrites the stored summary with productName null but productCode kept. hasStoredIdentity
     * then turns false, while initSensors would still report isLogin true. With no in-memory
     * account, the stored summary is left as is.
     */
    public void revokeToken() {
        ProductInfo userInfo = getAccount();
        if (userInfo != null) {
            ProductSummary info = userInfo.toSummary();
            info.productName = null;
            PreferenceStore.putObjectIfPresent("SP_ACCOUNT_USER_IDENTITY", info);
        }
        UserManager.getInstance().revokeToken(UserManager.getInstance().defaultPlatform());
    }

    public void exitApp() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // android.os.Process.killProcess()杀死你的Application所在的进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because initImageLoader and checkSignature read appContext.
        appContext = getApplicationContext();
        instance = this;
        initImageLoader();

        Proxy.start(this);
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        AnalyticsTracker.setDebugMode(false);
        AnalyticsTracker.setEnabled(true);
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        // Runs after image loading, proxy, crash handler and push are set up, but before routing,
        // analytics and module lifecycles. A mismatch ends the process with status 0.
        if (!checkSignature()) {
            System.exit(0);
        }

        initRouter();
        initSensors();

        // Module lifecycles start in this order. onTerminate builds fresh instances, so state kept
        // by these objects is not seen there.
        new JinjiaoApplicationLife().onCreate(this);

        new BaseAppContext().onCreate(this);
        new AuthAppLife().onCreate(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        new JinjiaoApplicationLife().onTerminate(this);

        new BaseAppContext().onTerminate(this);
        new AuthAppLife().onTerminate(this);
    }
}
