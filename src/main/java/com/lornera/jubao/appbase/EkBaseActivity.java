/*
 * Base activity for app pages. onCreate sends users who are not logged in to the login page when
 * the intent asks for it, registers the page with EkApp, and sets up swipe-back and the status
 * bar. onStop records a lock start time in preferences when the app has left the foreground, and
 * onResume compares that time with a one-minute limit to launch pattern validation. The static
 * isUnlocked flag carries that lock state across every page. Most helpers build a
 * WebViewSettingModel and pass it through openWebView to UniversalJsWebViewActivity under the
 * common parameter key, which getCommonParam and getSerializableParam read back on the receiving
 * page.
 */
package com.lornera.jubao.appbase;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.analytics.tracker.AnalyticsTracker;
import com.eking.curtain.swipbackhelper.SwipeBackManager;
import com.evtelin.EventTracker;
import com.belvolia.fincloud.mobile.lib.tools.StringFormater;
import com.belvolia.jubao.base.bean.WebViewSettingModel;
import com.belvolia.jubao.base.modular.auth.JBHAuthManager;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.ui.root.AppGreetingActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.root.splash.AppPushSplashActivity;
import com.lornera.jubao.ui.root.splash.AppSplashActivity;
import com.lornera.jubao.view.activity.ActLoginActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.UniversalJsWebViewActivity;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;
import com.lornera.jubao.view.widget.ConfirmDialog;
import com.lornera.jubao.view.widget.loading.LoadingDialogManager;
import com.lornera.jubao.view.widget.loading.style.GanJinLoadingView;
import com.lornera.jubao.view.widget.share.ScreenshotDetector;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

/**
 * 通用Activity父类,主要供跨Module的Activity使用
 *
 */
public abstract class EkBaseActivity extends RxAppCompatActivity {
    /**
     * log标签
     */
    protected final String tag = "EkActivity";
    /**
     * Activity锁状态
     */
    protected static boolean isUnlocked = Boolean.TRUE;
    /**
     * 退出应用时间
     */
    protected long lastBackTime = 0;
    /**
     * 是否为主页面(再按一次退出程序)
     */
    protected boolean isMainPage = Boolean.FALSE;
    /**
     * 是否登录
     */
    protected boolean loggedIn;
    /**
     * 对话框
     */
    protected ConfirmDialog dialog;
    /**
     * 锁屏开始时间
     */
    protected long lockStartTime;
    /**
     * 锁屏检查时间
     */
    private long lockCheckTime;

    /**
     * Disposed in onDestroy when it is non-null.
     */
    private Disposable disposable;

    /**
     * 用于跑马灯，在边框出现渐变色
     */
    private void fixMarqueeFading() {
        // 修复跑马灯两边生硬的问题
        ViewConfiguration config = ViewConfiguration.get(this);
        // Reflection sets the private mFadingMarqueeEnabled flag on the ViewConfiguration. Each
        // failure is only printed, so where the field is absent the marquee keeps its default
        // edges and the activity still starts.
        Class<? extends ViewConfiguration> cls = config.getClass();
        Field field;
        try {
            field = cls.getDeclaredField("mFadingMarqueeEnabled");
            field.setAccessible(true);
            field.set(config, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取公共参数
     *
     * @param c 类
     * @param <T> 泛型参数
     * @return T
     */
    public <T> T getCommonParam(Class<T> c) {
        // This is the same key that openWebView and startPageWithParam write, so a page opened
        // through them finds its parameter here.
        Serializable serializable = getIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
        if (serializable == null) {
            return null;
        }
        // The cast is unchecked, so a stored object of another type surfaces as a
        // ClassCastException where the caller assigns the result.
        return (T) serializable;
    }

    /**
     * 显示loading框
     */
    public void showLoading() {
        LoadingDialogManager.showLoading(this);
    }

    /**
     * 设置界面顶部状态栏颜色
     */
    protected void setStatusBarColor(int id) {
        try {
            // The color is applied only on Lollipop and above; on older versions nothing changes.
            // A bad resource id is caught and printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动界面  用于需要检测登录的
     *
     * @param intent EkIntent
     * @param needUser 是否需要用户
     */
    public void startActivityNeedUser(Intent intent, boolean needUser) {
        // The started page's onCreate reads this flag to decide whether to check login first.
        intent.putExtra("INTENT_KEY_NEEDUSER", needUser);
        super.startActivity(intent);
    }
    /**
     * 打开网页
     *
     * @param settingModel 设置参数
     */
    public void openWebView(WebViewSettingModel settingModel) {
        Intent intent = new Intent(this, UniversalJsWebViewActivity.class);
        intent.putExtra("INTENT_KEY_PARAM_COMMEN", settingModel);
        // A non-null requestCode opens the page for a result. The openWebPageTitled path passes 0,
        // so it goes through startActivityForResult with request code 0.
        if (settingModel.requestCode != null) {
            startActivityForResult(intent, settingModel.requestCode);
        } else {
            startActivity(intent);
        }
    }
    /**
     * 注销到登录界面
     *
     * @param intent EkIntent
     */
    public void logoutTo(EkIntent intent) {
        ((EkApp) getApplication()).logout();
        // Sent after logout has run. A null intent falls back to the login page.
        sendBroadcast(new Intent("com.lornera.jubao.view.user.logout"));
        if (intent == null) {
            intent = new EkIntent(this, ActLoginActivity.class);
        }
        startActivity(intent);
    }
    /**
     * 打开页面
     * @param uri URI
     * @param param 序列化类
     */
    public void startPageWithParam(String uri, Serializable param) {
        // The parameter travels under the common key, so a target page built on this class can
        // read it with getSerializableParam or getCommonParam.
        ARouterNavigator.getInstance().navigate(this, RouteRequest.builder()
                .setUri(Uri.parse(uri))
                .putSerializable("INTENT_KEY_PARAM_COMMEN", param)
                .build());
    }

    /**
     * 打开网页 显示html文本 支持缩放
     *
     * @param waterMark 水印
     * @param htmlString 文本
     * @param title 标题
     */
    public void openHtmlWebView(String title, CharSequence htmlString, String waterMark) {
        // No url is set; the page content comes only from html.
        WebViewSettingModel settingModel = new WebViewSettingModel();
        settingModel.title = title;
        settingModel.showTitle = true;
        settingModel.showClose = false;
        // openWebPageFull uses POST when formData is non-empty and GET otherwise; this html path
        // uses HTML.
        settingModel.loadMethod = WebViewSettingModel.LOAD_METHOD_HTML;
        settingModel.enableZoom = true;
        settingModel.isShowPdf = false;
        settingModel.html = htmlString;
        // The watermark is set only when it is non-empty; otherwise the model keeps its default.
        if (!CommonUtil.isEmpty(waterMark)) {
            settingModel.waterMark = waterMark;
        }
        openWebView(settingModel);
    }

    /**
     * 显示确认框
     *
     * @param tips 提示内容
     * @param positiveName 积极按钮
     * @param onClickPositive 积极点击事件
     * @param onClickNegative 消极点击事件
     */
    public void showDialog(String tips, String positiveName, View.OnClickListener onClickPositive, View.OnClickListener onClickNegative) {
        // Each call replaces the dialog field, so cancelDialog reaches only the most recent
        // dialog.
        dialog = new ConfirmDialog(this, tips, onClickPositive, onClickNegative);
        dialog.show();
        // The button text is set after show().
        dialog.setOkText(positiveName);
    }
    /**
     * 使用表单提交返回接收页面
     *  @param formData 表单数据
     * @param title 标题
     * @param url URL
     */
    public void openUrlWithForm(String title, String url, String formData) {
        WebViewSettingModel settingModel = new WebViewSettingModel();
        settingModel.fixTitle = true;
        settingModel.showTitle = true;
        settingModel.title = title;
        settingModel.url = url;
        settingModel.formData = formData;
        // POST is used here whatever formData holds, while openWebPageFull chooses the method from
        // formData.
        settingModel.loadMethod = WebViewSettingModel.LOAD_METHOD_POST;
        openWebView(settingModel);
    }

    /**
     * 显示确认框
     *
     * @param confirmTip 确认标题
     * @param title 提示内容
     * @param onClickPositive 积极点击事件
     * @param onClickNegative 消极点击事件
     * @param buttonText 确定按钮内容
     */
    public void showDialogWithTip(String confirmTip, String title, String buttonText, View.OnClickListener onClickPositive, View.OnClickListener onClickNegative) {
        dialog = new ConfirmDialog(this, confirmTip, title, onClickPositive, onClickNegative);
        dialog.show();
        // Only non-empty text replaces the dialog's default button label.
        if (!CommonUtil.isEmpty(buttonText)) {
            dialog.setOkText(buttonText);
        }
    }

    /**
     * 显示确认框
     *
     * @param confirmTip 确认标题
     * @param title 提示内容
     * @param cancelBtnText 取消按钮文本
     * @param okBtnText 确定按钮文本
     * @param onClickPositive 积极点击事件
     * @param onClickNegative 消极点击事件
     */
    public void showDialogWithTwoTips(String confirmTip, String title, String cancelBtnText, String okBtnText, View.OnClickListener onClickPositive,
            View.OnClickListener onClickNegative) {
        dialog = new ConfirmDialog(this, confirmTip, title, onClickPositive, onClickNegative);
        dialog.show();
        if (!CommonUtil.isEmpty(cancelBtnText)) {
            dialog.setOkText(cancelBtnText);
        }
        if (!CommonUtil.isEmpty(okBtnText)) {
            dialog.setCancelText(okBtnText);
        }
    }

    /**
     * 显示确认框
     *
     * @param confirmTip 确认标题
     * @param title 提示内容
     * @param cancelBtnText 取消按钮文本
     * @param okBtnText 确定按钮文本
     * @param onClickRight 积极点击事件
     * @param onClickLeft 消极点击事件
     * @param onClickMiddle 中间点击事件
     */
    public void showDialogWithThreeButtons(String confirmTip, String title, String cancelBtnText, String okBtnText, String middleTx, View.OnClickListener onClickRight,
            View.OnClickListener onClickLeft, View.OnClickListener onClickMiddle) {
        // This constructor takes the middle button text and a third listener.
        dialog = new ConfirmDialog(this, confirmTip, title, middleTx, onClickRight, onClickLeft, onClickMiddle);
        dialog.show();
        if (!CommonUtil.isEmpty(cancelBtnText)) {
            dialog.setOkText(cancelBtnText);
        }
        if (!CommonUtil.isEmpty(okBtnText)) {
            dialog.setCancelText(okBtnText);
        }
    }
    /**
     * 清除缓存打开网页
     *
     * @param clearCookie 是否清除缓存
     * @param title 标题
     * @param url URL
     */
    public void openUrlClearCookie(String title, String url, boolean clearCookie) {
        WebViewSettingModel model = new WebViewSettingModel();
        model.title = title;
        model.url = url;
        model.clearCookie = clearCookie;
        openWebView(model);
    }

    /**
     * 打开网页 并设置是否需要透明背景
     *
     * @param transparentBackground 是否透明
     * @param url 页面URL
     */
    public void openUrlTransparent(String url, boolean transparentBackground) {
        WebViewSettingModel model = new WebViewSettingModel();
        // The title bar is hidden; only the url and the background choice are set.
        model.showTitle = false;
        model.url = url;
        model.transparentBackground = transparentBackground;
        openWebView(model);
    }

    /**
     * 打开网页
     *
     * @param title 标题
     * @param showClose 显示关闭
     * @param url url
     */
    public void openWebPageTitled(String title, boolean showClose, String url) {
        // The title is always shown and no form data is sent, so this opens with GET and request
        // code 0.
        openWebPageWithCode(title, true, showClose, url, null, 0);
    }

    /**
     * 打开网页
     *
     * @param title 标题
     * @param url url
     * @param formData 表单数据
     * @param requestCode 请求码
     */
    public void openWebPageWithCode(String title, boolean showTitle, boolean showClose, String url, String formData, Integer requestCode) {
        // PDF display is always off on this path.
        openWebPageFull(title, showTitle, showClose, url, formData, requestCode, false);
    }

    /**
     * 打开网页 传递formData
     *
     * @param isShowPdf 显示pdf
     * @param title 标题
     * @param requestCode 请求码
     * @param formData 表单数据
     * @param showClose 显示关闭
     * @param url URL
     */
    public void openWebPageFull(String title, boolean showTitle, boolean showClose, String url, String formData, Integer requestCode, boolean isShowPdf) {
        WebViewSettingModel model = new WebViewSettingModel();
        model.title = title;
        model.showTitle = showTitle;
        model.showClose = showClose;
        model.url = url;
        model.formData = formData;
        // Null or empty formData gives GET; any form data switches to POST.
        model.loadMethod = CommonUtil.isEmpty(formData) ? WebViewSettingModel.LOAD_METHOD_GET : WebViewSettingModel.LOAD_METHOD_POST;
        model.requestCode = requestCode;
        // Zoom is always off here; openUrlZoom and openHtmlWebView are the helpers that turn it
        // on.
        model.enableZoom = false;
        model.isShowPdf = isShowPdf;
        openWebView(model);
    }

    /**
     * 设置滑动返回是否可用
     *
     * @param swipeBackEnable 该Activity是否支持滑动返回
     */
    protected void setSwipeBackEnabled(boolean swipeBackEnable) {
        // onCreate turns swipe-back off for every page, so a subclass calls this to turn it on.
        SwipeBackManager.getCurrentPage(this).setSwipeBackEnable(swipeBackEnable);
    }

    /**
     * 显示loading框 说明文字
     *
     * @param loadingDesc 显示文本
     */
    public void showLoadingWithMessage(String loadingDesc) {
        LoadingDialogManager.showLoadingWithMessage(this, loadingDesc);
    }
    /**
     * 打开网页
     *
     * @param url URL
     * @param title 网页标题
     */
    public void openWebPage(String title, String url) {
        // This goes through openWebPageNoTitle to openWebPageTitled with showClose false. The
        // title bar is still shown, and the page opens with GET and request code 0.
        openWebPageNoTitle(title, url);
    }

    /**
     * 跳转
     *
     * @param uri URL
     */
    public void navigateTo(String uri) {
        // The route carries only the uri, with no extras.
        ARouterNavigator.getInstance().navigate(this, RouteRequest.builder().setUri(Uri.parse(uri)).build());
    }

    /**
     * 打开网页
     *
     * @param title 网页标题
     * @param url URL
     */
    public void openUrlZoom(String title, String url) {
        WebViewSettingModel model = new WebViewSettingModel();
        model.title = title;
        model.url = url;
        model.enableZoom = true;
        openWebView(model);
    }

    /**
     * 打开pdf网页
     *
     * @param isShowPdf 显示pdf
     * @param title 网页标题
     * @param url URL
     */
    public void openPdfPage(String title, String url, boolean isShowPdf) {
        // The title is shown, the close button is hidden and no form data is sent, giving GET with
        // request code 0.
        openWebPageFull(title, true, false, url, null, 0, isShowPdf);
    }

    /**
     * 显示自定义loading框
     */
    public void showCustomLoading() {
        // Priority 2 with the GanJinLoadingView style.
        LoadingDialogManager.showLoadingWithPriority(this, 2, GanJinLoadingView.class);
    }
    /**
     * 隐藏loading框
     */
    public void hideLoading() {
        LoadingDialogManager.cancelLoading(this);
    }
    /**
     * 显示Toast
     *
     * @param toastMsg 显示文本
     */
    public void showToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
    }
    /**
     * 打开网页
     *
     * @param title 网页标题
     * @param url URL
     */
    public void openWebPageNoTitle(String title, String url) {
        openWebPageTitled(title, false, url);
    }

    /**
     * 隐藏自定义loading框
     */
    public void showSimpleLoading() {
        // Cancels the priority-2 loading that showCustomLoading starts.
        LoadingDialogManager.cancelLoadingWithPriority(this, 2);
    }

    /**
     * 显示toast
     *
     * @param toastMsg toast信息
     * @see #showToast(String)
     */
    public void showMessage(String toastMsg) {
        showToast(toastMsg);
    }

    /**
     * 处理认证失败逻辑
     *
     * @param code 认证失败码
     * @param msg 认证失败信息
     */
    public void handleAuthFailure(String code, String msg) {
        // The loading box is hidden first. The code string is parsed with StringFormater.parseInt
        // before being passed to JBHAuthManager.
        hideLoading();
        int c = StringFormater.parseInt(code);
        JBHAuthManager.handleAuthFail(this, c, msg);
    }

    /**
     * 显示长时间toast
     *
     * @param toastMsg 显示文本
     */
    public void showLongToast(String toastMsg) {
        Toast.makeText(this, toastMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * 渲染view
     */
    public abstract void initViews();

    /**
     * 关闭loading框
     */
    public void dismissLoading() {
        // This cancels every loading box, whatever its priority. hideLoading goes through
        // cancelLoading instead.
        LoadingDialogManager.cancelAllLoading(this);
    }

    /**
     * 获取当前用户
     */
    public ProductInfo getAppUser() {
        return ((EkApp) getApplication()).getAccount();
    }

    /**
     * 是否已经登陆
     *
     * @return boolean
     */
    public boolean isUserLoggedIn() {
        return ((EkApp) getApplication()).isLoggedIn();
    }

    /**
     * app是否已经启动
     */
    public boolean isAppStarted() {
        // Static check on EkApp, independent of this page.
        return EkApp.hasStoredIdentity();
    }

    /**
     * 是从对应的Action跳转过来,如果没有则用当前启动对象代替
     */
    public String getFromActivityName() {
        // A missing or empty extra falls back to the home page class name, so the login page
        // always receives some origin.
        String action = getIntent().getStringExtra("INTENT_KEY_FROMACTIVITY");
        if (CommonUtil.isEmpty(action)) {
            action = AppHomeActivity.class.getName();
        }
        return action;
    }
    /**
     * 获取公共参数
     *
     * @return 序列化类
     */
    public Serializable getSerializableParam() {
        return getIntent().getSerializableExtra("INTENT_KEY_PARAM_COMMEN");
    }

    /**
     * 获取公共参数
     *
     * @return bundle
     */
    public Bundle getBundleParam() {
        return getIntent().getBundleExtra("INTENT_KEY_BUNDLE_COMMEN");
    }

    /**
     * 用户注销
     */
    public void logout() {
        ((EkApp) getApplication()).logout();
        // The broadcast matches the one logoutTo sends, but the next page is always the login
        // page.
        Intent intent = new Intent("com.lornera.jubao.view.user.logout");
        sendBroadcast(intent);
        startActivity(new EkIntent(this, ActLoginActivity.class));
    }

    /**
     * 处理退出
     */
    protected void handleBackPress() {
        // Only a main page uses the two-second double press. Example: a press at t=10000 shows the
        // toast and records 10000. A press at 11500 gives a difference of 1500, which is within
        // 2000, so the page finishes and the app exits. A press at 12500 instead gives 2500, so
        // the toast shows again and 12500 becomes the new baseline. lastBackTime starts at 0, so
        // the first press always shows the toast.
        if (isMainPage) {
            long curTime = System.currentTimeMillis();
            if ((curTime - lastBackTime) > 2000) {
                showToast("再按一次退出程序");
                lastBackTime = curTime;
            } else {
                finish();
                ((EkApp) getApplication()).exitApp();
                Log.i(tag, "EkActivity===> exit from main...");
            }
        } else {
            finish();
        }
    }
    /**
     * cancel 对话框
     */
    public void cancelDialog() {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is true, so pages started without the needuser extra skip the login check.
        loggedIn = true;
        //判断是否登录，若没登录则跳转到登录界面
        if (getIntent().getBooleanExtra("INTENT_KEY_NEEDUSER", false)) {
            loggedIn = isUserLoggedIn();
        }
        // The login page receives this page's origin and parameter. finish() does not return
        // early, so the rest of onCreate still runs for this instance.
        if (!loggedIn) {
            EkIntent intentToLogin = new EkIntent(this, ActLoginActivity.class);
            intentToLogin.putFromActivity(getFromActivityName());
            intentToLogin.putParam(getSerializableParam());
            startActivity(intentToLogin);
            finish();
        }
        ((EkApp) getApplication()).addActivity(this);
        fixMarqueeFading();
        /*
         * 下面几行 设置侧滑返回
         */
        SwipeBackManager.onCreate(this);
        // Swipe starts within 10% of the screen edge and is off until setSwipeBackEnabled turns it
        // on.
        SwipeBackManager.getCurrentPage(this)
                .setSwipeEdgePercent(0.1f)
                .setSwipeBackEnable(false);
        /*
         * 实现顶部状态栏黑色
         */
        setStatusBarColor(R.color.black);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();

        ((EkApp) getApplication()).removeActivity(this);
        // Cleanup runs before super.onDestroy: the page is unregistered from EkApp, the
        // subscription disposed and the destroy callbacks run. SwipeBackManager is torn down after
        // super.onDestroy.
        if (disposable != null) {
            disposable.dispose();
        }
        /*
         * 页面销毁时,执行的全部的销毁监听回调
         */
        ActivityDestroyHelper.runDestroyCallbacks(this);
        super.onDestroy();
        /*
         * 侧滑返回的销毁
         */
        SwipeBackManager.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("onKeyDown", "keyCode:" + keyCode);
        // The back key is consumed here, so the default back handling never runs and
        // handleBackPress decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // These pause calls pair with the resume calls in onResume.
        AnalyticsTracker.onPause(this);
        JPushInterface.onPause(this);
        EventTracker.onPause(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        /*
         * 侧滑返回
         */
        SwipeBackManager.onPostCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume the trackers are notified, then the lock check runs, then screenshot
        // detection starts; onStop stops the detection.
        AnalyticsTracker.onResume(this);
        JPushInterface.onResume(this);
        EventTracker.onResume(this);
        checkLockPattern();
        ScreenshotDetector.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // A lock start time is recorded only when no foreground process of this package is found.
        // isUnlocked is static, so the locked state applies to every page.
        if (!isAppForeground()) {
            isUnlocked = false;
            // 记录锁屏开始时间
            this.lockStartTime = System.currentTimeMillis();
            // The time is stored as a string in preferences, where isLockTimeout reads it back.
            PreferenceStore.putString("INTENT_KEY_LOCKPATTERN_STARTTIME", String.valueOf(lockStartTime));
        }

        ScreenshotDetector.stop(this);
    }

    /**
     * 子类进行view的数据请求初始化操作
     */
    public void onExtraInit() {

    }


    /**
     * isUnlocked becomes true on both branches, so one resume clears the locked state even when no
     * pattern is set.
     */
    public void checkLockPattern() {
        // 如果activity已经解锁过，则直接返回
        if (!isLockTimeout()) {
            isUnlocked = true;
            return;
        }
        isUnlocked = true;

        // 如果手势密码已经失效，则直接返回
        if (!LockPatternHelper.hasPatternForCurrentUser()) {
            return;
        }
        // 启动验证界面
        lockStartTime = 0;
        // Writing "0" makes isLockTimeout return false on later checks until onStop records a new
        // start time.
        PreferenceStore.putString("INTENT_KEY_LOCKPATTERN_STARTTIME", String.valueOf(lockStartTime));
        final EkIntent intent = new EkIntent(this, AppLockPatternValidActivity.class);

        intent.putExtra("INTENT_KEY_LOCKPATTERN_ISRESTART", true);
        startActivity(intent);
    }

    /**
     * Splash, greeting and pattern-validation pages never time out, and neither does any page
     * while there is no current user.
     */
    protected boolean isLockTimeout() {
        // 当activity是在锁屏的commponent包里的页面，或者当前用户未登录，则直接返回
        if (getClass() == AppGreetingActivity.class ||
                getClass() == AppSplashActivity.class ||
                getClass() == AppPushSplashActivity.class ||
                getClass() == AppLockPatternValidActivity.class ||
                getAppUser() == null) {
            return false;
        }
        if (isUnlocked) {
            return false;
        }
        String lockStartTimeStr = PreferenceStore.getString("INTENT_KEY_LOCKPATTERN_STARTTIME");
        // An empty or "0" value means there is no lock pending.
        if (TextUtils.isEmpty(lockStartTimeStr) || lockStartTimeStr.equals("0")) {
            return false;
        } else {
            // A value that is not numeric would throw NumberFormatException from parseLong.
            this.lockStartTime = Long.parseLong(lockStartTimeStr.trim());
            this.lockCheckTime = System.currentTimeMillis();
            // Whole minutes come from integer division. Example: 90000 ms gives 1, which times
            // out; 59999 ms gives 0, which does not.
            long m = (lockCheckTime - lockStartTime) / (1000 * 60);
            // 超过1分钟需要重新验证
            if (m >= 1L) {
                return true;
            }
        }
        return false;
    }

    /**
     * A process counts only when its name equals the package name and its importance is
     * FOREGROUND. A null process list is treated as background.
     */
    public boolean isAppForeground() {
        Context context = getBaseContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (null == appProcesses) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(currentPackageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
