/*
 * Runs the launch splash: a default image, then the first ad from the presenter as a static image
 * or a GIF, then a skip button and a countdown before it leaves. SplashPresenter does the loading
 * and timing and answers through the SplashView callbacks. The countdown and skip button are set
 * up only after the ad load has ended and, for a started app, after the user info load as well.
 * Leaving goes to the greeting screen on a new version code, else to the lock-pattern screen if a
 * pattern exists, else to home, and the jumped flag lets this happen only once.
 */
package com.lornera.jubao.ui.root.splash;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.cache.DataCache;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.ui.root.AppGreetingActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.NoActionBarActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 应用Splash页
 */
public class AppSplashActivity extends NoActionBarActivity implements SplashView {
    public DataCache imageCache;
    public SplashPresenter presenter;

    private GifImageView splashGif; //闪屏图片
    private LinearLayout skipLayout; //跳过layout
    private TextView countdownText; //倒计时

    /**
     * enterNextScreen sets this on its first call. Later calls from the skip button, an ad tap or
     * a later tick return early, so only one next screen is started.
     */
    private boolean jumped = false;
    private int countdown = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from these calls is only logged, so creation still completes.
        try {
            com.c.a.a_2.a(false);
            com.c.a.b_2.a(this, "YOUR_APP_ID", "APP-Android", com.d.a.a_2.b(this));
        } catch (Exception e) {
            Log.e("AnalyticsConfig", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_app_splash);
        splashGif = (GifImageView) findViewById(R.id.iv_app_splash_bg);
        skipLayout = (LinearLayout) findViewById(R.id.llayout_app_splash_skip);
        countdownText = (TextView) findViewById(R.id.tv_app_splash_second);
    }

    @Override
    public void afterInitViews() {
        imageCache = DataCache.getInstance(this);
    }

    @Override
    public void initListeners() {
        // The bundled image shows until an ad image or GIF replaces it.
        splashGif.setBackgroundResource(R.drawable.pic_app_splash1);

        // The presenter's constructor calls getContext on this activity to obtain the cache.
        presenter = new SplashPresenter(this);
        presenter.loadAds();

        presenter.releaseServices();
    }

    /**
     * 初始化“跳过”按钮
     */
    private void initSkipButton() {
        // Skipping goes through the same guarded enterNextScreen as the countdown does.
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterNextScreen();
            }
        });

        //开始倒计时
        presenter.startCountdown();
    }

    private boolean isNewVersion() {
        // With no stored value, the default of -1 is below any non-negative version code, so a
        // first install counts as new. For example, stored 41 and current 42 gives true; once 42
        // is stored, the same build gives false.
        boolean isNewVer = PreferenceStore.getInt("SP_APP_INT_VERSION", -1)
                < CommonUtil.getVersionCode();
        return isNewVer;
    }

    //进入下一界面
    private void enterNextScreen() {
        if (jumped) return;
        jumped = true;
        // The version and the first-run flag are saved before the greeting starts, so the greeting
        // appears once per new version code.
        if (isNewVersion()) {
            PreferenceStore.putInt("SP_APP_INT_VERSION", CommonUtil.getVersionCode());
            PreferenceStore.putBoolean("SP_APP_BOOLEAN_ISFIRST", true);
            goToGreeting();
        } else if (LockPatternHelper.hasPatternForCurrentUser()) {
            goToLockPattern();
        } else {
            goToHome();
        }
    }

    /**
     * 切换至引导页
     */
    private void goToGreeting() {
        startActivity(new EkIntent(this, AppGreetingActivity.class));
        finish();
    }

    /**
     * 手势密码
     */
    private void goToLockPattern() {
        EkIntent intent = new EkIntent(this, AppLockPatternValidActivity.class);
        ProductInfo user = getAppUser();
        if (user != null) {
            intent.putParam(user);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 进入首页
     */
    private void goToHome() {
        startActivity(new EkIntent(this, AppHomeActivity.class));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onUserInfoLoaded(ProductInfo user) {
        // A null user, as sent after a failed load, skips login and alias setup but still reaches
        // initSkipButton. The alias is the productCode read back through getAppUser() after login,
        // and its callback only logs the outcome.
        if (user != null) {
            ((EkApp) getApplication()).login(user);
            //设置别名（产品用户编码）
            JPushInterface.setAlias(this, getAppUser().productCode, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.d("jpush", "pushAlias:" + i + "string" + s);
                }
            });
        }
        // For a started app, the countdown only begins once the user info load has ended.
        initSkipButton();
    }

    @Override
    public void showGif(File file) {
        // If the file cannot be decoded, the IOException is printed and the default image stays.
        try {
            splashGif.setImageDrawable(new GifDrawable(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCountdownTick(Long second) {
        // For example, ticks 3, 2 and 1 show "3s", "2s" and "1s"; at 1, about two seconds in, the
        // screen is left, and a following tick of 0 is stopped by the jumped check.
        countdownText.setText(String.format("%ds", second));
        if (second <= 1) {
            enterNextScreen();
        }
    }

    @Override
    public void onAdsLoaded(List<AppActivityBean> ads) {
        // Null or empty means no ads or a failed load; in that case only the user-info or
        // countdown step below runs.
        if (ads != null && !ads.isEmpty()) {
            AppActivityBean ad = ads.get(0);

            // Only the first ad is used. A URL ending in ".gif" (case-sensitive) goes through the
            // presenter's cache, and any other URL is loaded by Picasso at 540 by 960. An empty
            // URL leaves the default image in place.
            String imageUrl = ads.get(0).imageUrl;
            if (!CommonUtil.isEmpty(imageUrl)) {
                if (imageUrl.endsWith(".gif")) {
                    presenter.loadSplashGif(imageUrl);
                } else {
                    Picasso.with(this).load(imageUrl).placeholder(R.drawable.pic_app_splash1).resize(540, 960).into(splashGif);
                }
            }

            // Tapping the ad saves its title and activity URL with type 2 under "spash_activity"
            // before leaving; once jumped is set, taps do nothing.
            splashGif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!jumped) {
                        // 保存点击的广告信息
                        PreferenceStore.putObjectIfPresent("spash_activity",
                                new AppResourceBean.AppResourceItem(ad.title, 2, ad.activityUrl));

                        enterNextScreen();
                    }
                }
            });
        }

        // This runs after the ad handling, so the countdown never starts before the ad load has
        // ended.
        if (isAppStarted()) {
            // 加载用户信息
            presenter.loadUserInfo(PreferenceStore
                    .getObject("SP_ACCOUNT_USER_IDENTITY", ProductSummary.class));
        } else {
            initSkipButton();
        }
    }
}
