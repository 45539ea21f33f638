/*
 * Login screen that hosts either a code-login or a password-login fragment and hands each one
 * loginHandler. A fragment reports the result as message 1 or 2. handleLoginResult then broadcasts
 * refresh intents, sets the analytics user, and routes on two things: whether LockPatternHelper
 * has a pattern for the user's productCode, and the optional patternFlag passed in the intent
 * extra. Depending on those, it goes to pattern setup, pattern validation or the home screen. Any
 * pending SSO grant is launched along the way.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.analytics.event.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.LockPatternHelper;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ValueHolder;
import com.lornera.jubao.service.model.sso.SsoRequest;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.fragment.AccountLoginByCodeFrag;
import com.lornera.jubao.view.fragment.AccountLoginByPwdFrag;
import com.lornera.jubao.view.widget.MenuSlideLine;
import com.evtelin.EventTracker;

import java.io.Serializable;

/**
 * Registered with ARouter under this path so the screen can be opened by route.
 */
@Route(path = "/jbh/login")
public class ActLoginActivity extends TitleBarActivity
{
    private TextView codeLoginTab;
    private TextView pwdLoginTab;
    private MenuSlideLine menuLine;
    /**
     * Read from the INTENT_KEY_PATTERN_VALIDFLAG extra; stays null when the extra is absent, which
     * handleLoginResult treats like value 0.
     */
    private ValueHolder patternFlag;
    /**
     * Must exist before switchLoginMode first runs, because each new fragment receives it.
     */
    private ActivityHandler loginHandler;

    private void handleLoginResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        // A success with null data falls to the final branch and shows "登录失败".
        if (!result.success) {
            showToast(result.errorMessage);
        } else if(result.data!=null){

            ProductInfo user = (ProductInfo)result.data;
            if(user.expanded){
                 // The sign-on broadcast goes out only for an expanded user; the two refresh
                 // broadcasts below always follow.
                 sendBroadcast(new Intent("com.lornera.jubao.view.user.signon"));
            }
            sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
            sendBroadcast(new Intent("RELOAD_NEW_BEE_TASK"));


            // A null productCode clears the analytics identity instead of setting one.
            if(user.productCode!=null)
            {
                SensorTracker.loginUser(this, user.productCode);
            }
            else {
                SensorTracker.logoutUser(this);
            }



            // No stored pattern: the user is saved and pattern setup starts unless
            // launchPendingGrant reports a pending SSO grant, and this screen closes either way.
            if(!LockPatternHelper.hasPattern(user.productCode) )
            {
                saveUserInfo(user);

                final boolean isSSoPending = SsoRequest.launchPendingGrant();
                if(!isSSoPending){
                    startPatternSetup();
                }
                finish();
            }
            else if( this.patternFlag==null || this.patternFlag.value==0) {
                saveUserInfo(user);
                startPatternValidation(user);
            }
            else {
                // Flag values other than 1 and 2 match neither branch, so the user is not saved
                // and the screen stays open.
                if(this.patternFlag.value==2)
                {
                    saveUserInfo(user);

                    // Stores the pattern that getPattern returns for this productCode back under
                    // the same code before going home.
                    LockPatternHelper.savePattern(user.productCode, LockPatternHelper.getPattern(user.productCode));
                    startHome();
                    finish();

                    // Here the grant is launched after home starts and its result is not used,
                    // unlike the setup branch.
                    SsoRequest.launchPendingGrant();
                }
                else if(this.patternFlag .value==1) {
                    saveUserInfo(user);

                    startHome();
                    finish();
                    SsoRequest.launchPendingGrant();
                }
            }
        }
        else {
            showToast("登录失败");
        }
    }
    private void saveUserInfo(ProductInfo user){

        // Guards against null, although every call in handleLoginResult passes the non-null result
        // data.
        if( user!=null) {
            EkApp app = (EkApp) getApplication();
            app.login(user);
        }
    }
    private void startPatternValidation(ProductInfo user){

        EkIntent intent = new EkIntent(this, AppLockPatternValidActivity.class);
        intent.putParam(user);
        startActivity(intent);
        finish();
    }
    private void startPatternSetup(){
        startActivity(new EkIntent(this, AppLockPatternActivity.class));
    }
    private void startHome(){

        startActivity(new EkIntent(this, AppHomeActivity.class));
    }

    /**
     * Each call replaces the content with a new fragment instance, so switching tabs, or tapping
     * the current one, discards what was typed. Menu line index 1 marks password mode and 0 code
     * mode.
     */
    public void switchLoginMode(boolean isPwdMode) {
        if (isPwdMode) {
            menuLine.setMenuLine(1);
            pwdLoginTab.setTextAppearance(this, R.style.primaryRedTextViewStyle);
            codeLoginTab.setTextAppearance(this, R.style.primaryGrayTextViewStyle);
        } else {
            menuLine.setMenuLine(0);
            codeLoginTab.setTextAppearance(this, R.style.primaryRedTextViewStyle);
            pwdLoginTab.setTextAppearance(this, R.style.primaryGrayTextViewStyle);
        }

        FragmentTransaction frgMgr = getSupportFragmentManager().beginTransaction();
        if (isPwdMode) {
            frgMgr.replace(R.id.fl_account_login_content, new AccountLoginByPwdFrag(loginHandler));
        } else {
            frgMgr.replace(R.id.fl_account_login_content, new AccountLoginByCodeFrag(loginHandler));
        }
        frgMgr.commit();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_login);
        super.initViews();

        this.codeLoginTab = (TextView) findViewById(R.id.tv_account_login_loginbycode);
        this.pwdLoginTab = (TextView) findViewById(R.id.tv_account_login_loginbypwd);
        this.menuLine = (MenuSlideLine) findViewById(R.id.msl_account_login_menuslideline);

        setTitle(R.string.title_account_login);
        setRightVisible(false);
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.trackEvent(this, "login");
        EventTracker.track(this,"账户","登录页","页面",1);

        // The extra must be a ValueHolder when present, since it is cast without a check.
        Serializable serFlag = getIntent().getSerializableExtra("INTENT_KEY_PATTERN_VALIDFLAG");
        if (serFlag != null) {
            this.patternFlag = (ValueHolder) serFlag;
        }
        loginHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Only codes 1 and 2 hide loading and are handled; other messages are ignored and
                // leave any loading indicator showing.
                switch (msg.what) {
                    case 1:
                    case 2:
                        hideLoading();
                        handleLoginResult(msg);
                        break;
                }
            }
        };

        // Runs after loginHandler is assigned, so the initial code-login fragment gets a non-null
        // handler.
        switchLoginMode(false);
    }

    @Override
    public void initListeners() {

        codeLoginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchLoginMode(false);
            }
        });

        pwdLoginTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchLoginMode(true);
            }
        });

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
