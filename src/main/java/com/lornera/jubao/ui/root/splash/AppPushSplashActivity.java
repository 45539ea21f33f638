/*
 * Shows a splash image and sends the user on, passing along the extras of the intent that opened
 * it. The image comes from a launcher entry cached in PreferenceStore, or else from a bundled
 * drawable. When isAppStarted() holds, the stored user identity is loaded by AsyncTaskRunner and
 * the result comes back to the handler as message 1. handleLoginResult then logs in or revokes the
 * token and opens the lock-pattern screen or home. Otherwise the activity goes straight to home.
 */
package com.lornera.jubao.ui.root.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.AppActivityBean;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.AppLockPatternValidActivity;
import com.lornera.jubao.view.activity.NoActionBarActivity;

/**
 * 应用Splash页
 */
public class AppPushSplashActivity extends NoActionBarActivity {
    private ActivityHandler handler;
    private ImageView splashImage; //闪屏图片

    /**
     * This is used only from inside the loader that loadUserIdentity hands to AsyncTaskRunner.
     */
    private AccountApi accountService = ServiceFactory.getAccountService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from these calls is only logged, so creation still completes;
        // String.valueOf turns a null message into the text "null".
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
        splashImage = (ImageView) findViewById(R.id.iv_app_splash_bg);
    }

    @Override
    public void afterInitViews() {
        // The handler is created here because loadUserIdentity passes it to AsyncTaskRunner;
        // messages other than 1 fall through and are ignored.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1 is the value passed with the loader to execute in loadUserIdentity.
                    case 1:
                        handleLoginResult(msg);
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void initListeners() {
        // The image is set before either branch, even though goToHome finishes the activity at
        // once when the app is not started.
        loadSplashImage();
        if (isAppStarted()) {
            // 加载用户信息
            loadUserIdentity();
        } else {
            goToHome();
        }
    }

    /**
     * 使用网络启动图片
     */
    private void loadSplashImage() {
        // With no stored entry, the bundled drawable is set as the background; otherwise Picasso
        // shows that drawable as a placeholder and scales the remote image to 540 by 960.
        AppActivityBean resource = PreferenceStore.getObject("SP_APP_LAUNCHER", AppActivityBean.class);
        if (resource != null) {
            Picasso.with(this).load(resource.imageUrl).placeholder(R.drawable.pic_app_splash1).resize(540, 960).into(splashImage);
        } else {
            splashImage.setBackgroundResource(R.drawable.pic_app_splash1);
        }
    }

    /**
     * 拉取用户信息
     */
    private void loadUserIdentity() {
        DataLoader<ProductInfo, ProductSummary> loader = new DataLoader<ProductInfo, ProductSummary>() {
            @Override
            public LoadResult<ProductInfo> load(ProductSummary identity) {
                return accountService.getProductInfo(identity);
            }
        };

        // The identity is read from preferences at call time and may be null if none was stored;
        // it is given to the runner together with the loader.
        ProductSummary identity = PreferenceStore.getObject("SP_ACCOUNT_USER_IDENTITY", ProductSummary.class);
        new AsyncTaskRunner<>(handler, identity)
                .execute(loader, 1);
    }

    /**
     * 处理用户信息加载结果
     */
    private void handleLoginResult(Message msg) {
        // This is an unchecked cast of the result the loader produced. Only error code "1011"
        // revokes the token, and any other failure leaves login state as it is. The user is routed
        // on in every case.
        LoadResult<ProductInfo> result = (LoadResult<ProductInfo>) msg.obj;
        if (result.success) {
            ((EkApp) getApplication()).login(result.data);
        } else if ("1011".equals(result.errorCode)) {
            ((EkApp) getApplication()).revokeToken();
        }
        if (LockPatternHelper.hasPatternForCurrentUser()) {
            goToLockPattern();
        } else {
            goToHome();
        }
    }

    /**
     * 进入首页
     */
    private void goToHome() {
        Intent intent = new Intent(AppPushSplashActivity.this, AppHomeActivity.class);
        // The launching intent's extras are copied only when present, so whatever data it carried
        // reaches the next screen.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * 手势密码
     */
    private void goToLockPattern() {
        EkIntent intent = new EkIntent(this, AppLockPatternValidActivity.class);
        // The current user is attached only when one exists; with none, the lock screen gets just
        // the forwarded extras.
        ProductInfo user = getAppUser();
        if (user != null) {
            intent.putParam(user);
        }
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
