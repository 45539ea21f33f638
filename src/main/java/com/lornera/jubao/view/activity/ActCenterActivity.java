/*
 * Shows the signed-in user's account settings screen and sends each menu row to its own page, web
 * form, dialog or phone call. Server lookups follow one pattern: a DataLoader wraps a repository
 * call, an AsyncTaskRunner is given messageHandler plus a number, and messageHandler's switch
 * sends the result to the matching on...Result method by that number. Some flows chain these
 * steps: changing the reserved phone checks account status first and then fetches a form URL, and
 * opening the bank card runs a status check first. The risk score and the bank card line are
 * loaded again when the screen comes back from a page or resumes. A broadcast receiver closes the
 * screen when a logout is broadcast elsewhere.
 */
package com.lornera.jubao.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PermissionUtils;
import com.lornera.jubao.util.ViewUtil2;
import com.lornera.jubao.beans.ActRiskValueBean;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.WalletApi;
import com.lornera.jubao.ui.account.info.ActInfoActivity;
import com.lornera.jubao.ui.account.setting.invest.ActCenterAuthActivity;
import com.lornera.jubao.ui.account.setting.more.AppMoreActivity;
import com.lornera.jubao.ui.account.setting.push.PushSettingActivity;
import com.lornera.jubao.view.widget.BaseDialog;
import com.lornera.jubao.view.widget.CustomerServiceLauncher;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.RoundCornerTransform;
import com.lornera.jubao.view.widget.share.ShareHelper;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ActCenterActivity extends TitleBarActivity {
    private ListMenuItem userItem;//基本信息
    private ListMenuItem bankCardItem;
    private ListMenuItem riskValueItem;
    private ListMenuItem passwordsItem;
    private ListMenuItem authItem;
    private ListMenuItem depMobileItem;// 修改银行预留手机号
    private ListMenuItem moreItem;// 设置
    private ListMenuItem wechatItem;// 微信服务号
	private ListMenuItem customerServiceItem;// 在线客服
    private ListMenuItem hotlineItem;// 服务热线
    private ListMenuItem feedbackItem;// 投诉建议
    private ListMenuItem pushSettingItem;//推送设置
    private ListMenuItem storeItem;
    private ListMenuItem privateItem;
    private Button logoutButton;

    /**
     * Built in afterInitViews and registered in initListeners, so it must exist before listeners
     * are set up; onDestroy unregisters it.
     */
    private BroadcastReceiver logoutReceiver;

    /**
     * Created by initConfirmDialog in afterInitViews; the WeChat row's click handler shows it and
     * needs it to be non-null by then.
     */
    private BaseDialog wechatDialog;

    /**
     * Request code for the CALL_PHONE permission. onRequestPermissionsResult compares against it
     * to know that a hotline call is pending.
     */
    private int permissionRequestCode = 1;
    /**
     * Request code for the risk test web pages. onActivityResult compares this field, not its own
     * parameter of the same name, to decide whether to reload the score.
     */
    private int requestCode = 10;
    /**
     * Holds the last card that passed the checks in onBankCardLoaded, or null when the server
     * reported no usable card.
     */
    private DepBankCardInfoBean bankCardInfo;

    /**
     * Assigned in afterInitViews. Every loader method reads it when it runs, so a loader started
     * before that assignment would get a null handler.
     */
    private ActivityHandler messageHandler;

    private AccountApi accountRepository = ServiceFactory.getAccountService();
    private WalletApi userRepository = ServiceFactory.getSettingsService();
    private DepositoryApi depositRepository = ServiceFactory.getDataService();//获取绑定银行卡信息


    /**
     * First step of the reserved-phone change: a status check whose result, tagged 5, is handled
     * by onAccountStatusResult, which moves on to loadPhoneChangeUrl only on success.
     */
    private void loadAccountStatus() {
        DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {
            @Override
            public LoadResult<String> load(ProductSummary data) {
                return accountRepository.fetchAccountStatus(data, 9);
            }
        };
        AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<String, ProductSummary>(messageHandler, getAppUser().toSummary());
        showLoading();
        runner.execute(loader, 5);
    }


    /**
     * Second step of the reserved-phone change, run only after onAccountStatusResult sees a
     * successful status check; the UrlBean result, tagged 4, goes to onPhoneChangeResult.
     */
    private void loadPhoneChangeUrl() {
        DataLoader<UrlBean, ProductSummary> loader = new DataLoader<UrlBean, ProductSummary>() {
            @Override
            public LoadResult<UrlBean> load(ProductSummary data) {
                return depositRepository.requestCancel(data);
            }
        };
        AsyncTaskRunner<UrlBean, ProductSummary> runner = new AsyncTaskRunner<UrlBean, ProductSummary>(messageHandler, getAppUser().toSummary());
        showLoading();
        runner.execute(loader, 4);
    }

    /**
     * Shows no loading spinner, unlike the user-triggered loaders; the result, tagged 1, reaches
     * onRiskValueResult, and handleMessage still calls hideLoading.
     */
    private void loadRiskValue() {
        DataLoader<ActRiskValueBean, ProductSummary> loader = new DataLoader<ActRiskValueBean, ProductSummary>() {

            @Override
            public LoadResult<ActRiskValueBean> load(ProductSummary data) {
                return depositRepository.fetchRiskValue(data);
            }
        };
        AsyncTaskRunner<ActRiskValueBean, ProductSummary> runner = new AsyncTaskRunner<ActRiskValueBean, ProductSummary>(messageHandler, getAppUser().toSummary());
        runner.execute(loader, 1);
    }

    /**
     * Last step of the bank-card click started in openBankCard. A failed status check goes to
     * handleAuthFailure; on success the card page opens.
     */
    private void onBindCardResult(Message msg) {
        hideLoading();
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        if (!result.success) {
            handleAuthFailure(result.errorCode, result.errorMessage);
        } else {
            startActivityNeedUser(new EkIntent(this, ActMyBankCardActivity.class), true);
        }

    }

    /**
     * 显示 风险测评值 测一测 跳转界面
     */
    private void showRiskValue(final ActRiskValueBean riskValue) {
        // With a null value the item shows "测一测" and opens questionUrl. A score above
        // zero opens answerUrl, and zero or below opens questionUrl. Both pages use requestCode,
        // so onActivityResult reloads the score when they close.
        if (riskValue.value == null) {
            riskValueItem.setInfo("测一测");
            riskValueItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPageWithCode(null, true, true, riskValue.questionUrl, null, requestCode);
                }
            });
        } else if (riskValue.value > 0) {
            riskValueItem.setInfo(riskValue.value + "分");
            riskValueItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到测试页面
                    openWebPageWithCode(null, true, true, riskValue.answerUrl, null, requestCode);
                }
            });
        } else {
            riskValueItem.setInfo("测一测");
            riskValueItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openWebPageWithCode(null, true, true, riskValue.questionUrl, null, requestCode);
                }
            });
        }

    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews() so the base class can find its title bar
        // views in it.
        setContentView(R.layout.activity_account_center);
        super.initViews();
        logoutButton = (Button) findViewById(R.id.btn_account_center_logout);//退出登录
        userItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_user);
        bankCardItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_bankcard);
        riskValueItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_riskvalue);
        passwordsItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_passwords);
        depMobileItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_depmobile);
        authItem = (ListMenuItem) findViewById(R.id.listmenu_auth);
        pushSettingItem = (ListMenuItem) findViewById(R.id.listmenu_push_setting);
        moreItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_more);
        wechatItem = (ListMenuItem) findViewById(R.id.listmenu_more_wechat);
        customerServiceItem = (ListMenuItem) findViewById(R.id.listmenu_customer_service);
        hotlineItem = (ListMenuItem) findViewById(R.id.listmenu_more_hotline);
        feedbackItem = (ListMenuItem) findViewById(R.id.listmenu_more_feedback);
        storeItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_store);
        privateItem = (ListMenuItem) findViewById(R.id.listmenu_account_center_private);
        // The title bar keeps only its left button; initListeners makes that button finish the
        // screen.
        setRightVisible(false);
        setTitleText("账户设置");
        setSwipeBackEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code reloads, so closing the test page without finishing it also refreshes
        // the score and sends the user-dirty broadcast.
        if (requestCode == this.requestCode) {
            // 重新获取 风险测评值 并 显示
            loadRiskValue();
            sendBroadcast(new Intent("com.lornera.jubao.view.user.dirty"));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This is the same code the hotline click passes to PermissionUtils.requestPermission(). The
        // number is read again from hotlineItem because the click handler's intent no longer
        // exists here.
        if (requestCode == permissionRequestCode) {
            String hotline = hotlineItem.getInfo();
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotline));
            // Only place the call when the permission was actually granted
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(intent);
            }

            // The tip dialog is closed whether the permission was granted or denied.
            cancelDialog();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so changes made on the profile or bank card pages show here once
        // the user comes back.
        refreshUserInfo();
        loadBankCard();
        super.onResume();
    }

    @Override
    public void afterInitViews() {
        // Fills the user row once during setup; onResume does it again later.
        refreshUserInfo();
        initConfirmDialog();

        // Dispatches on msg.what, which matches the number each loader passes to runner.execute: 1
        // risk value, 2 bank card info, 3 bank card status check, 4 phone change form, 5 phone
        // change status check. hideLoading runs for every message, including numbers that match no
        // case.
        messageHandler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                switch (msg.what) {
                    case 1:
                        // 加载的 风险测评值
                        onRiskValueResult(msg);
                        break;
                    case 2:
                        onBankCardLoaded(msg);
                        break;
                    case 3:
                        onBindCardResult(msg);
                        break;
                    case 4:
                        onPhoneChangeResult(msg);
                        break;
                    case 5:
                        onAccountStatusResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };


        // Any broadcast this receiver gets simply closes the screen; initListeners subscribes it
        // to the logout action.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        // Loads the risk score once during setup; onActivityResult loads it again after a test
        // page closes.
        loadRiskValue();
    }

    /**
     * 查看 风险测评值 结果 业务处理
     */
    private void onRiskValueResult(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<ActRiskValueBean> result = (LoadResult<ActRiskValueBean>) msg.obj;
        // A failure only shows a toast, so the risk row keeps whatever text and click target it
        // already had.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            if (result.data != null) {
                showRiskValue(result.data);
            }
        }
    }

    private void onPhoneChangeResult(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<UrlBean> result = (LoadResult<UrlBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // The form opens only when the data, its url and its formData are all present; a
            // success without them does nothing visible.
            if (result.data != null && !TextUtils.isEmpty(result.data.url) && !TextUtils.isEmpty(result.data.formData)) {
                openUrlWithForm("修改银行预留手机号", result.data.url, result.data.formData);
            }
        }
    }

    private void onAccountStatusResult(Message msg) {
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        // A failure goes to handleAuthFailure with the error code, not just a toast, so the form
        // is never fetched for an account that fails the check.
        if (!result.success) {
            handleAuthFailure(result.errorCode, result.errorMessage);
        } else {
            loadPhoneChangeUrl();
        }
    }

    @Override
    public void initListeners() {


        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 广播事件
        registerReceiver(logoutReceiver, new IntentFilter("com.lornera.jubao.view.user.logout"));

        logoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs out first and then closes this screen.
                logout();
                finish();
            }
        });

        userItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActCenterActivity.this, ActInfoActivity.class);
                // Passing true to startActivityNeedUser, as most rows here do, ties the target
                // page to a signed-in user; moreItem uses plain startActivity.
                startActivityNeedUser(intent, true);
            }
        });

        bankCardItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Logs an analytics event before the status check begins.
                com.evtelin.analytics.AnalyticsTracker.onEvent(ActCenterActivity.this,"AccountPersonalInfoMybankcardButton");
                openBankCard();
            }
        });


        passwordsItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActCenterActivity.this, ActCenterPasswordsActivity.class);
                startActivityNeedUser(intent, true);
            }
        });

        authItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(ActCenterActivity.this, ActCenterAuthActivity.class);
                startActivityNeedUser(intent, true);
            }
        });
        pushSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityNeedUser(new EkIntent(ActCenterActivity.this, PushSettingActivity.class), true);
            }
        });
        depMobileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the two-step reserved-phone flow; no page opens until both the status
                // check and the form request succeed.
                loadAccountStatus();
            }
        });

        moreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(ActCenterActivity.this,"AccountSettingButton");
                startActivity(new EkIntent(ActCenterActivity.this, AppMoreActivity.class));

            }
        });

        wechatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The service account name is placed on the clipboard before the dialog opens, so
                // its "去粘贴" button can send the user straight to WeChat to paste it.
                ViewUtil2.copyToClipboard("示例金融微服务");
                wechatDialog.show();
            }
        });

        customerServiceItem.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
		        com.evtelin.analytics.AnalyticsTracker.onEvent(ActCenterActivity.this,"AccountMoreOnlineServiceButton");
		        CustomerServiceLauncher.startChat(getAppUser(), ActCenterActivity.this);


	        }
        });

        hotlineItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                com.evtelin.analytics.AnalyticsTracker.onEvent(EkApp.getAppContext(), "hotline");
                showDialogWithTip("温馨提示", "拨打示例金融客服电话", "确定", null, new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // The number is the text the hotline row displays, so whatever that row
                        // shows is what gets dialled.
                        String hotline = hotlineItem.getInfo();
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + hotline));
                        // When this returns true the call starts at once and the dialog closes.
                        // Otherwise no call is made here, and onRequestPermissionsResult places it
                        // later under the same permissionRequestCode.
                        if (PermissionUtils.requestPermission(ActCenterActivity.this, permissionRequestCode, Manifest.permission
                            .CALL_PHONE)) {
                            startActivity(intent);
                            cancelDialog();
                        }
                    }
                });
            }
        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ShareHelper.openFeedbackPage(ActCenterActivity.this);
            }
        });

        storeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareHelper.showRatingDialog(ActCenterActivity.this);
            }
        });
        privateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The policy page opens in a zoomable web view with a fixed title.
                openUrlZoom("隐私协议", "https://testwap.example/action/policy.html");
            }
        });


    }

    /**
     * Builds the dialog once and keeps it in wechatDialog. It is 300dp wide and centred, cancel
     * dismisses it, and submit launches WeChat.
     */
    private void initConfirmDialog() {
        wechatDialog = new BaseDialog(this, R.layout.dialog_app_confirm2) {
            @Override
            public int getDialogWidth() {
                return CommonUtil.dpToPx(300.0F);
            }

            @Override
            public void initViews(View decorView) {
                TextView contentTextView = (TextView) decorView.findViewById(R.id.tv_app_confirm2_content);
                Button cancelButton = (Button) decorView.findViewById(R.id.btn_app_confirm2_cancel);
                Button submitButton = (Button) decorView.findViewById(R.id.btn_app_confirm2_submit);

                contentTextView.setText("微信服务号已复制，请点击去粘贴\n到微信搜索处进行搜索，完成关注");
                submitButton.setText("去粘贴");

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWechat();
                    }
                });
            }

            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getAnimationStyle() {
                return android.R.style.Animation_Dialog;
            }
        };

    }

    /**
     * Uses the app id from the current ApiConfig, so it follows whichever configuration is active.
     */
    private void openWechat() {
        IWXAPI api = WXAPIFactory.createWXAPI(ActCenterActivity.this, ApiConfig.current.getWechatAppId());
        api.openWXApp();
    }

    private void refreshUserInfo() {
        ProductInfo user = getAppUser();
        // Only a TRUE flag makes the row visible. A null or FALSE flag leaves it as it is, and
        // nothing here hides it again.
        if (Boolean.TRUE.equals(user.hidden)) {
            depMobileItem.setVisibility(View.VISIBLE);
        }
        // Falls back to "未设置" when startDate is empty.
        if(CommonUtil.isEmpty(user.startDate)){
           userItem.setText("未设置");
        }else{
            userItem.setText(user.startDate);
        }

        showUserGrade(user);//显示会员等级

        // The avatar comes from orderRemark first and from orderNo only when orderRemark is empty;
        // with both empty the image view is left alone. Either image is fitted and given rounded
        // corners.
        if (!CommonUtil.isEmpty(user.orderRemark)) {
            Picasso.with(this).load(user.orderRemark).fit().transform(new RoundCornerTransform()).into(userItem.getIconImageView());
        } else {
            if (!CommonUtil.isEmpty(user.orderNo)) {
                Picasso.with(this).load(user.orderNo).fit().transform(new RoundCornerTransform()).into(userItem.getIconImageView());
            }
        }
    }
    /**
     * 显示用户等级
     */
    private void showUserGrade(ProductInfo user) {
        // createTime fills the remark text, and the icon beside it is a 16dp square chosen from
        // sortOrder.
        userItem.setRemark(user.createTime);
        int w = CommonUtil.dpToPx(16.0F);
        // A null sortOrder becomes 0, which falls to the default grade1 icon. Only 1, 2, 4, 8 and
        // 16 pick distinct icons, grade1 to grade5 in that order: for example 4 gives grade3,
        // while 3 or 32 fall back to grade1.
        switch (user.sortOrder == null ? 0 : user.sortOrder) {
            case 1:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade1, w, w);
                break;
            case 2:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade2, w, w);
                break;
            case 4:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade3, w, w);
                break;
            case 8:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade4, w, w);
                break;
            case 16:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade5, w, w);
                break;
            default:
                userItem.setRemarkHighlight(R.drawable.icon_account_grade1, w, w);
        }
    }

    private void openBankCard() {

        // With no current user the method logs out instead of calling the server, since the status
        // request needs getAppUser().toSummary().
        if (getAppUser() == null) {
            logout();
        } else {
            DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {
                @Override
                public LoadResult<String> load(ProductSummary data) {
                    // Same status call as the reserved-phone flow, but with a different second
                    // argument; the result, tagged 3, goes to onBindCardResult.
                    return accountRepository.fetchAccountStatus(data, 1);
                }
            };
            AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<String, ProductSummary>(messageHandler, getAppUser().toSummary());
            showLoading();
            runner.execute(loader, 3);

        }
    }

    private void loadBankCard() {
        // The runner gets null as input and load ignores its argument. The user summary is built
        // inside load, when the loader runs, not when the runner is created.
        DataLoader<DepBankCardInfoBean, String> loader = new DataLoader<DepBankCardInfoBean, String>() {
            @Override
            public LoadResult<DepBankCardInfoBean> load(String data) {
                return depositRepository.fetchBankCardInfo(getAppUser().toSummary());
            }
        };
        AsyncTaskRunner<DepBankCardInfoBean, String> runner = new AsyncTaskRunner<DepBankCardInfoBean, String>(messageHandler, null);
        // Like loadRiskValue it shows no spinner, because onResume runs it on every return to this
        // screen.
        runner.execute(loader, 2);
    }

    private void onBankCardLoaded(Message msg) {
        LoadResult<DepBankCardInfoBean> result = (LoadResult<DepBankCardInfoBean>) msg.obj;
        // A failed response changes nothing, so the row keeps its earlier text and bankCardInfo
        // keeps its earlier card.
        if (result.success) {
            // A card counts only when the data and cardNo are present and card_status is neither 0
            // nor 2; any other case clears the stored card and empties the row.
            if (result.data != null && result.data.cardNo != null && result.data.card_status != 2 && result.data.card_status != 0) {
                bankCardInfo = result.data;

                // Builds the row text as the bank name followed by the tail of the card number in
                // full-width brackets: with bankName "X" and four trailing characters "1234", the
                // text is "X（尾号1234）".
                String remark = String.format("%s（尾号%s）", bankCardInfo.bankName, CommonUtil.takeLastChars(bankCardInfo.cardNo, 4));
                bankCardItem.setInfo(remark);
            } else {
                bankCardInfo = null;

                bankCardItem.setInfo("");
            }
        }
    }




}
