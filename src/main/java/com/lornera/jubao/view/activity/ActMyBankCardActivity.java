/*
 * Shows the user's depository bank card. On start it loads the card info, then either shows an
 * empty state with notices, or draws the card with its logo, masked number, limits and a gradient
 * background and sets a title-bar right action by card status. Every network call runs through an
 * AsyncTaskRunner and reports to one ActivityHandler, whose msg.what codes 1 to 5 route to the
 * handle methods. The change flow chains calls: status query (4), then unbind form (3). Status 4
 * offers rebinding through the bind page or a bind form request (2).
 */
package com.lornera.jubao.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.core.AnalyticsTracker;
import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.UrlBean;
import com.lornera.jubao.beans.depository.DepBankCardInfoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.MainApi;
import com.lornera.jubao.ui.account.bindcard.WalletBindCardActivity;
import com.lornera.jubao.ui.sensor.SensorTracker;
import com.lornera.jubao.view.widget.ListMenuItem;
import com.lornera.jubao.view.widget.ToggleLayout;
import com.lornera.jubao.view.widget.UnbindTipWindow;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;
import com.evtelin.EventTracker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActMyBankCardActivity extends TitleBarActivity {
    private LinearLayout rootLayout;
    private LinearLayout noCardLayout;
    private LinearLayout addCardLayout;
    private RelativeLayout cardBgLayout;
    private ImageView logoView;
    private TextView bankNameView;
    private TextView cardNumView;
    private TextView statusView;
    private LinearLayout infoLayout;
    private ListMenuItem dayWithdrawLimit;
    private ListMenuItem withdrawLimit;
    private ListMenuItem dayRechargeLimit;
    private ListMenuItem rechargeLimit;
    private Button qualifyButton;

    private GradientDrawable backgroundDrawable;

    /**
     * Set only after a successful card-info load. requestBindCard sends it as the binding
     * request's argument and reads its bank name and number for tracking.
     */
    private DepBankCardInfoBean cardInfo;

    private DepositoryApi cardRepository;
    protected AccountApi cardChangeService;
    private MainApi cardListService;

    /**
     * Created in afterInitViews. Every runner posts its result here, so no load may start before
     * it exists.
     */
    private ActivityHandler handler;

    /**
     * Starts at 1 so the first onResume does not reload, because afterInitViews already starts
     * the first load. Every later resume (for example returning from the bind page) reloads.
     */
    private int pendingReload = 1;
    private ToggleLayout loadingDialog;

    private LinearLayout noticeLayout;
    private NoticeSectionHolder noticeBar;

    private void reload() {
        loadCardInfo();
    }

    /**
     * Only called from the no-card branch of showCardInfo. The user's product code is the runner
     * argument, passed to getNotices with the fixed value 33, and the result comes back as message
     * 5.
     */
    private void loadCardList() {
        DataLoader<List<NoticeItem>, String> loader = new DataLoader<List<NoticeItem>, String>() {
            @Override
            public LoadResult<List<NoticeItem>> load(String r) {
                return cardListService.getNotices(r, 33);
            }
        };
        AsyncTaskRunner<List<NoticeItem>, String> runner = new AsyncTaskRunner<List<NoticeItem>, String>(handler, getAppUser().productCode);
        runner.execute(loader, 5);
    }

    /**
     * Message 1. Both branches hide loading. On success the card is drawn before its data is
     * stored in cardInfo. The right-button listener is rebuilt from the same data, so each reload
     * replaces the earlier listener.
     */
    private void handleCardInfoMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<DepBankCardInfoBean> result = (LoadResult<DepBankCardInfoBean>) msg.obj;
        if (!result.success) {
            hideLoading();
            showToast(result.errorMessage);
        } else {
            showCardInfo(result.data);
            fillCardInfo(result.data);
            setUnbindListener(result.data);
            cardInfo = result.data;

            hideLoading();
        }
    }

    /**
     * The listener keeps the data from the load that created it. Status 4 opens the bind page, and
     * 3 or 5 starts the status query of requestCardChange. Any other status does nothing but the
     * tracking event, which fires on every click.
     */
    private void setUnbindListener(final DepBankCardInfoBean data) {
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (data.card_status == 4) {
                    openBindCard();

                } else if (data.card_status == 3||data.card_status == 5) {
                    requestCardChange();

                }

                SensorTracker.trackEvent("UnbindingCards", ActMyBankCardActivity.this);
            }
        });
    }

    /**
     * card_id 1, 2 and 3 each have their own start color, and any other id, such as 0 or 7, falls
     * back to the same color as 2. gradientEndColor follows the same branches, so the two colors
     * stay paired.
     */
    private int gradientStartColor(int card_id) {
        int color = 0;
        if (card_id == 1) {
            color = Color.rgb(44, 159, 143);
        } else if (card_id == 2) {
            color = Color.rgb(231, 92, 101);
        } else if (card_id == 3) {
            color = Color.rgb(19, 182, 200);
        } else {
            color = Color.rgb(231, 92, 101);
        }
        return color;
    }

    /**
     * Message 2, and the handler has already hidden loading. A successful result with null data is
     * dropped without feedback; otherwise the URL and form data are opened as a web form.
     */
    private void handleBindMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<UrlBean> loadResult = (LoadResult<UrlBean>) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
        } else {
            if (loadResult.data == null) return;

            openUrlWithForm("存管通绑定银行卡", loadResult.data.url, loadResult.data.formData);
        }
    }

    /**
     * Null data, an empty card number, or status 0 or 2 all count as no card: the card views and
     * right action are hidden and notices are loaded. For any other status the card views are
     * shown. Statuses 1, 4, 3 and 5 then set the right action, status label and qualify button,
     * while a status outside these leaves them as they were.
     */
    private void showCardInfo(DepBankCardInfoBean depBankCardInfoBean) {
        if (depBankCardInfoBean == null || TextUtils.isEmpty(depBankCardInfoBean.cardNo)
                || depBankCardInfoBean.card_status == 2 || depBankCardInfoBean.card_status == 0) {

            noCardLayout.setVisibility(View.VISIBLE);
            setRightVisible(false);
            cardBgLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.GONE);
            qualifyButton.setVisibility(View.GONE);

            loadCardList();
        } else {
            if (loadingDialog != null) {
                loadingDialog.setVisible(false);
            }

            noCardLayout.setVisibility(View.GONE);
            cardBgLayout.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.VISIBLE);

            // Status 1 hides both actions and grays all four limit rows.
            if (depBankCardInfoBean.card_status == 1) {
                // 审核中
                statusView.setText("审核中");
                statusView.setVisibility(View.VISIBLE);
                int lightGray = getResources().getColor(R.color.primary_txt_gray_light_little);
                setRightVisible(false);
                qualifyButton.setVisibility(View.GONE);
                dayWithdrawLimit.setAllTextColor(lightGray);
                withdrawLimit.setAllTextColor(lightGray);
                dayRechargeLimit.setAllTextColor(lightGray);
                rechargeLimit.setAllTextColor(lightGray);

            } else if (depBankCardInfoBean.card_status == 4) {
                // 没有资质
                showStatusText("重新填写");
                // Status 4 shows the status label and the qualify button, whose click starts
                // requestBindCard.
                statusView.setVisibility(View.VISIBLE);
                qualifyButton.setVisibility(View.VISIBLE);

            } else if (depBankCardInfoBean.card_status == 3||depBankCardInfoBean.card_status == 5) {
                // Statuses 3 and 5 offer only the right action, which the listener routes to the
                // change flow.
                statusView.setVisibility(View.GONE);
                qualifyButton.setVisibility(View.GONE);

                showStatusText("解绑");
            }
        }
    }

    private int gradientEndColor(int card_id) {
        int color = 0;
        if (card_id == 1) {
            color = Color.rgb(8, 157, 182);
        } else if (card_id == 2) {
            color = Color.rgb(233, 80, 126);
        } else if (card_id == 3) {
            color = Color.rgb(58, 128, 203);
        } else {
            color = Color.rgb(233, 80, 126);
        }
        return color;
    }

    /**
     * Message 3, with loading already hidden by the handler. The form opens only when data, URL
     * and form data are all present; a success missing any of them is silently ignored.
     */
    private void handleUnbindMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<UrlBean> loadResult = (LoadResult<UrlBean>) msg.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
        } else {
            if (loadResult.data != null && !TextUtils.isEmpty(loadResult.data.url)
                    && !TextUtils.isEmpty(loadResult.data.formData)) {
                openUrlWithForm("存管通解绑银行卡", loadResult.data.url, loadResult.data.formData);
                hideLoading();
            }
        }
    }

    /**
     * Runs after showCardInfo on each successful load. It returns early on a null card or an empty
     * number, matching the no-card branch.
     */
    private void fillCardInfo(DepBankCardInfoBean depBankCardInfoBean) {
        try {
            if (depBankCardInfoBean == null || TextUtils.isEmpty(depBankCardInfoBean.cardNo)) return;

            Picasso.with(this).load(depBankCardInfoBean.logo)
                    .placeholder(R.drawable.icon_app_account_value_bankcard)
                    .into(logoView);

            bankNameView.setText(depBankCardInfoBean.bankName);
            String tempCardNo = CommonUtil.maskRepeated(String.valueOf(depBankCardInfoBean.cardNo), null, 0, 4);
            cardNumView.setText(CommonUtil.insertSeparator(tempCardNo, 4, " "));

            // A null, negative or zero single-transaction limit is replaced by 100000000 before
            // display, and the new value is written back into the bean. The daily limits get no
            // such default.
            if (depBankCardInfoBean.singleLimitRecharge == null || depBankCardInfoBean.singleLimitRecharge < 0 || depBankCardInfoBean.singleLimitRecharge == 0) {
                depBankCardInfoBean.singleLimitRecharge = 100000000;
            }

            if (depBankCardInfoBean.singleLimitWithdrawCash == null || depBankCardInfoBean.singleLimitWithdrawCash < 0 || depBankCardInfoBean.singleLimitWithdrawCash == 0) {
                depBankCardInfoBean.singleLimitWithdrawCash = 100000000;
            }

            // intValue truncates each limit before formatting, so a limit of 2500.75 is shown from
            // 2500.
            dayWithdrawLimit.setInfo("¥ " + CommonUtil.formatAmount(Double.valueOf(depBankCardInfoBean.singleDayWithdrawCash.intValue())));
            withdrawLimit.setInfo("¥ " + CommonUtil.formatAmount(Double.valueOf(depBankCardInfoBean.singleLimitWithdrawCash.intValue())));
            dayRechargeLimit.setInfo("¥ " + CommonUtil.formatAmount(Double.valueOf(depBankCardInfoBean.singleDayRecharge.intValue())));
            rechargeLimit.setInfo("¥ " + CommonUtil.formatAmount(Double.valueOf(depBankCardInfoBean.singleLimitRecharge.intValue())));

            // Top-to-bottom gradient from the start and end colors picked by card_id, set as the
            // root layout background.
            backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradientStartColor(depBankCardInfoBean.card_id) , gradientEndColor(depBankCardInfoBean.card_id)});
            rootLayout.setBackgroundDrawable(backgroundDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Message 4, the result of the status query. Failure goes to handleAuthFailure with its code
     * and message; success continues the change flow by requesting the unbind form.
     */
    private void handleQueryMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<String> loadResult = (LoadResult<String>) msg.obj;
        if (!loadResult.success) {
            handleAuthFailure(loadResult.errorCode, loadResult.errorMessage);
        } else {
            requestUnbindCard();
        }
    }

    /**
     * Message 5. A failed notice load is ignored and leaves the notice bar unchanged.
     */
    private void handleNoticeMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<List<NoticeItem>> loadResult = (LoadResult<List<NoticeItem>>) msg.obj;

        if (loadResult.success) {
            noticeBar.bindNotices(this, loadResult.data);
        }
    }

    @SuppressLint("ResourceAsColor")
    private void showStatusText(String text) {
        // Makes the title-bar right action visible with the given label in the thick red color.
        setRightVisible(true);
        setRightText(text);
        setRightTextColor(ContextCompat.getColor(this, R.color.primary_red_thick));
    }

    private void openBindCard() {
        Intent intent = new EkIntent(this, WalletBindCardActivity.class);
        startActivity(intent);
    }

    /**
     * Message 1. Called once from afterInitViews and again by reload on later resumes. It shows
     * loading, which handleCardInfoMessage hides.
     */
    private void loadCardInfo() {
        DataLoader<DepBankCardInfoBean, String> loader = new DataLoader<DepBankCardInfoBean, String>() {
            @Override
            public LoadResult<DepBankCardInfoBean> load(String r) {
                return cardRepository.fetchBankCardInfo(getAppUser().toSummary());
            }
        };
        AsyncTaskRunner<DepBankCardInfoBean, String> runner = new AsyncTaskRunner<DepBankCardInfoBean, String>(handler, null);
        showLoading();
        runner.execute(loader, 1);
    }

    /**
     * Message 2. Sends the stored cardInfo together with the user summary. It is reached only from
     * the qualify button, which is shown only once a status-4 card has loaded, so cardInfo is set
     * by then. The tracking event is sent right after the request starts, not after it completes.
     */
    private void requestBindCard() {
        DataLoader<UrlBean, DepBankCardInfoBean> loader = new DataLoader<UrlBean, DepBankCardInfoBean>() {
            @Override
            public LoadResult<UrlBean> load(DepBankCardInfoBean cardInfo) {
                ProductSummary productSummary = getAppUser().toSummary();
                return cardRepository.requestBankCardBinding(productSummary, cardInfo);
            }
        };
        showLoading();
        AsyncTaskRunner<UrlBean, DepBankCardInfoBean> runner = new AsyncTaskRunner<UrlBean, DepBankCardInfoBean>(handler, cardInfo);
        runner.execute(loader, 2);

        JSONObject properties = new JSONObject();
        try {
            properties.put("BankName", cardInfo.bankName);
            properties.put("BankAccountNumber", cardInfo.cardNo);
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        SensorTracker.trackEventWithProps("BindingCards", this, properties);
    }

    /**
     * Message 3. Called only after a successful status query. It does not show loading itself,
     * because requestCardChange already did.
     */
    private void requestUnbindCard() {
        DataLoader<UrlBean, String> loader = new DataLoader<UrlBean, String>() {
            @Override
            public LoadResult<UrlBean> load(String p) {
                return cardRepository.requestUnbind(getAppUser().toSummary());
            }
        };
        AsyncTaskRunner<UrlBean, String> runner = new AsyncTaskRunner<UrlBean, String>(handler, null);
        runner.execute(loader, 3);
    }

    /**
     * With no signed-in user it logs out instead of querying. Otherwise the user summary is the
     * runner argument, queryStatus is called with the fixed value 5, and the result comes back as
     * message 4.
     */
    private void requestCardChange() {
        if (getAppUser() == null) {
            logout();
        } else {
            DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {
                @Override
                public LoadResult<String> load(ProductSummary p) {
                    return cardChangeService.queryStatus(p, 5);

                }
            };

            AsyncTaskRunner<String, ProductSummary> runner = new AsyncTaskRunner<String, ProductSummary>(handler, getAppUser().toSummary());
            showLoading();
            runner.execute(loader, 4);
        }
    }


    /**
     * setContentView runs before super.initViews and the lookups, which read views from this
     * layout. initListeners uses addCardLayout and qualifyButton, so it depends on these lookups
     * having run.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_account_mybankcard);
        super.initViews();

        setTitleText("我的银行卡");

        rootLayout = (LinearLayout) findViewById(R.id.root_account_mybankcard);

        noCardLayout = (LinearLayout) findViewById(R.id.llayout_mybankcard_no_card_bg);
        addCardLayout = (LinearLayout) findViewById(R.id.ll_mybankcard_add_card);

        cardBgLayout = (RelativeLayout) findViewById(R.id.rlayout_account_mybankcard_bg);

        logoView = (ImageView) findViewById(R.id.iv_account_mybankcard_logo);

        bankNameView = (TextView) findViewById(R.id.tv_account_mybankcard_bankname);
        cardNumView = (TextView) findViewById(R.id.tv_account_mybankcard_cardnum);
        statusView = (TextView) findViewById(R.id.tv_not_qualified);
        infoLayout = (LinearLayout) findViewById(R.id.llayout_account_mybankcard_bg);

        dayWithdrawLimit = (ListMenuItem) findViewById(R.id.list_day_withdraw_limit);
        withdrawLimit = (ListMenuItem) findViewById(R.id.list_second_withdraw_limit);
        dayRechargeLimit = (ListMenuItem) findViewById(R.id.list_day_recharge_limit);
        rechargeLimit = (ListMenuItem) findViewById(R.id.list_second_recharge_limit);
        qualifyButton = (Button) findViewById(R.id.btn_mybankcard_get_qualified);

        setSwipeBackEnabled(true);

        noticeLayout = (LinearLayout) findViewById(R.id.llayout_app_notice);
        // Binds the notice holder that handleNoticeMessage later fills.
        noticeBar = NoticeSectionHolder.bind(noticeLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request code 111 is handled. A resultMsg of 1 shows the
        // submission notice; any other value, or a missing extra read as 0, shows nothing.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            int backResult = data.getIntExtra("resultMsg", 0);
            if (backResult == 1) {
                // show is called before the setters, so the texts are applied to a window already
                // on screen. The submit button only dismisses it.
                final UnbindTipWindow dialog = new UnbindTipWindow(this, R.layout.dialog_unbind_tip);
                dialog.show();
                dialog.setTitleText("提交成功");
                dialog.setContentText("我们已经收到您的银行卡变更请求，示例理财将在3个工作日内完成变更申请审核。\n审核期间您将不能进行提现操作。\n审核结果我们将以邮件或者电话、短信的形式告知您，请及时关注。");
                dialog.setSubmitText("确定");
                dialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.releaseCallback();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingReload == 0) {
            reload();
        }
        pendingReload = 0;
    }


    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The add-card tile in the empty state opens the bind page directly, unlike the qualify
        // button, which requests a bind form.
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent(ActMyBankCardActivity.this, "AccountMybankcardAddButton");
                openBindCard();

            }
        });

        qualifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestBindCard();
            }
        });
    }

    @Override
    public void afterInitViews() {
        AnalyticsTracker.onEvent(this, "AccountMybankcardPage");
        EventTracker.trackEvent(this, "账户", "银行卡", "页面", 1);

        cardRepository = ServiceFactory.getDataService();
        cardChangeService = ServiceFactory.getAccountService();
        cardListService = ServiceFactory.getMainService();

        // Routes each runner result by the code passed to execute: 1 card info, 2 bind form, 3
        // unbind form, 4 status query, 5 notices. Codes 2 and 3 hide loading here before their
        // handlers run.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleCardInfoMessage(msg);
                        break;
                    case 2:
                        hideLoading();
                        handleBindMessage(msg);
                        break;
                    case 3:
                        hideLoading();
                        handleUnbindMessage(msg);
                        break;
                    case 4:
                        handleQueryMessage(msg);
                        break;
                    case 5: {
                        handleNoticeMessage(msg);
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        // Starts the first load once the handler exists. pendingReload keeps the following
        // onResume from repeating it.
        loadCardInfo();
    }
}
