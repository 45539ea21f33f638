/*
 * Shows the password-management menu and sends each of its four entries to its own flow. These are
 * the gesture-pattern switch, the login-password screen, one of two trade-password screens chosen
 * by the user's deleted flag, and a deposit-password page fetched from the server. The labels and
 * the deposit entry's visibility are set once from the current user in afterInitViews. The deposit
 * entry's click starts a background request with result code 1, and the handler opens the returned
 * page through openUrlWithForm.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.analytics.tracker.AnalyticsTracker;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.view.widget.ListMenuItem;

public class ActCenterPasswordsActivity extends TitleBarActivity {
    private ActivityHandler  handler;
    private ListMenuItem     patternItem;
    private ListMenuItem     loginPwdItem;
    private ListMenuItem     tradePwdItem;
    private ListMenuItem     depositPwdItem;

    private DepositoryApi    passwordApi = ServiceFactory.getDataService();

    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_center_passwords);
        super.initViews();

        patternItem = findViewById(R.id.listmenu_account_center_pattern);
        loginPwdItem = findViewById(R.id.listmenu_account_center_loginpwd);
        tradePwdItem = findViewById(R.id.listmenu_account_center_tradepwd);
        depositPwdItem = findViewById(R.id.listmenu_account_center_deppwd);
        setRightVisible(false);

        setTitleText("密码管理");
        setSwipeBackEnabled(true);
    }

    @Override
    public void afterInitViews() {
        refreshItemStates();
        // Hides the loading indicator for any message and handles only what == 1, the code
        // loadPasswordUrl passes to the runner.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handlePasswordResult(msg);
                        break;
                }
            }
        };
    }

    /**
     * A failed result shows its error message. A successful one with no data, no URL or no form
     * data is dropped without any message. Otherwise the URL is opened with its form data under
     * the fixed title.
     */
    private void handlePasswordResult(Message msg) {
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
            return;
        }
        if (result.data == null || TextUtils.isEmpty(result.data.url) || TextUtils.isEmpty(result.data.formData)) {
            return;
        }

        openUrlWithForm("修改交易密码", result.data.url, result.data.formData);
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        patternItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(ActCenterPasswordsActivity.this, "AccountPersonalInfoGuesturePasswordButton");
                EkIntent intent = new EkIntent(ActCenterPasswordsActivity.this, AppLockPatternSwitchActivity.class);
                startActivityNeedUser(intent, true);
            }
        });
        loginPwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(ActCenterPasswordsActivity.this, "AccountPersonalInfoLoginPasswordButton");
                EkIntent intent = new EkIntent(ActCenterPasswordsActivity.this, ActLoginPwdActivity.class);
                startActivityNeedUser(intent, true);
            }
        });
        tradePwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(ActCenterPasswordsActivity.this, "AccountPersonInfoTradePasswordButton");
                // Only deleted == TRUE opens ActTradePwdActivity; false and null both go to
                // ActTradePwdSetActivity.
                if (Boolean.TRUE.equals(getAppUser().deleted)) {
                    EkIntent intent = new EkIntent(ActCenterPasswordsActivity.this, ActTradePwdActivity.class);
                    startActivityNeedUser(intent, true);
                }
                else {
                    EkIntent intent = new EkIntent(ActCenterPasswordsActivity.this, ActTradePwdSetActivity.class);
                    startActivityNeedUser(intent, true);
                }
            }
        });
        depositPwdItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPasswordUrl();
            }
        });
    }

    /**
     * Private and called only from afterInitViews, so later changes to the user do not update
     * these labels here. The deposit entry is made visible only when hidden is TRUE; otherwise it
     * keeps its layout visibility. The trade label reads 未设置 only when deleted is exactly false. A
     * null value gives an empty label, yet a click then still opens the set screen.
     */
    private void refreshItemStates() {
        ProductInfo user = getAppUser();
        if (Boolean.TRUE.equals(user.hidden)) {
            depositPwdItem.setVisibility(View.VISIBLE);
        }
        if (user.deleted != null && !user.deleted) {
            tradePwdItem.setInfo("未设置");
        }
        else {
            tradePwdItem.setInfo("");
        }
    }

    /**
     * Sends the current user's summary to requestOpenAccount off the main thread. The loading
     * indicator shown here stays up until the handler receives the result.
     */
    private void loadPasswordUrl() {
        DataLoader dataLoader = new DataLoader<UrlBean, ProductSummary>() {
            @Override
            public LoadResult<UrlBean> load(ProductSummary args) {
                return passwordApi.requestOpenAccount(args);
            }
        };
        AsyncTaskRunner runner = new AsyncTaskRunner<UrlBean, ProductSummary>(handler, getAppUser().toSummary());
        showLoading();
        runner.execute(dataLoader, 1);
    }


}
