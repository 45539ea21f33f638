/*
 * Shows one fund's holdings: yesterday's income, total amount, cumulative income, the per-unit
 * profit value and a seven-day chart. It also drives the roll-in and roll-out purchase flows.
 * Setup reads the intent extras, picks the API services, draws any cached detail JSON straight
 * away and creates the handler. Each background load is given that handler and an integer that
 * comes back as msg.what and picks the result method: 1 detail, 2 roll-in profile, 3 roll-out
 * profile, 4/5 order check, 6 risk questionnaire. Order results 2057/2058 set the pending flags
 * and messages below; the profile handlers then read those flags to decide whether to show a
 * dialog before opening the next screen.
 */
package com.lornera.jubao.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtelin.EventTracker;
import com.fasterxml.jackson.core.type.TypeReference;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.ActRiskValueBean;
import com.lornera.jubao.beans.InvFundDetailBean;
import com.lornera.jubao.beans.InvFundRollOutParserBean;
import com.lornera.jubao.beans.InvFundRollinProfile;
import com.lornera.jubao.config.ApiConfig;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.JsonUtils;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.ProductSummary;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.AccountApi;
import com.lornera.jubao.net.service.DepositoryApi;
import com.lornera.jubao.net.service.FundApi;
import com.lornera.jubao.view.widget.CustomLineChart;
import com.statistics.agent.AnalyticsTracker;

/**
 * 基金详情页面
 */
public class InvFundDetailActivity extends TitleBarActivity {
    // 是否展开 true展开 false收起
    private boolean expanded = true;

    /**
     * Only 1 and 2 select a cache key and analytics events; 1 also selects the fund rule page, and
     * every other value, including the default 0, gets the other rule page.
     */
    private int fundType = 0;

    private int productId;
    /**
     * Set only from the cached JSON; server results are drawn but never stored here, so after the
     * first resume this reflects the cache alone.
     */
    private InvFundDetailBean detailBean;
    /**
     * Common launch bundle, forwarded unchanged to the transaction record screen.
     */
    private Bundle launchExtras;

    // handler
    private ActivityHandler handler;

    // api
    private FundApi fundService;
    /**
     * Used only to fetch the risk questionnaire link.
     */
    private DepositoryApi riskService;
    /**
     * Used only for the order check that starts roll-in and roll-out.
     */
    private AccountApi fundOrderService;

    // views
    private TextView yesterdayProfitView;
    private TextView totalAmountView;
    private TextView cumulativeProfitView;
    private TextView floatProfitView;
    private ImageView expandToggle;
    private CustomLineChart profitChart;
    private LinearLayout allPriceLayout;
    private LinearLayout rollInLayout;
    private LinearLayout rollOutLayout;
    private LinearLayout ruleLayout;

    /**
     * Set by handleRollMessage on result 2058 and cleared by handleRollinProfile once the
     * buy-confirm dialog is shown; each of these is initialised to false, so unboxing never meets
     * null.
     */
    private Boolean buyConfirmPending = false;
    /**
     * Set on result 2057 for roll-in (what 4) so the next roll-in profile response shows a warning
     * dialog instead of opening the roll-in screen.
     */
    private Boolean rollinWarningPending = false;
    /**
     * Roll-out counterpart of the flag above, consumed by handleRollOutResult.
     */
    private Boolean rollOutWarningPending = false;

    /**
     * Each message holds the errorMessage from the order result that set the matching flag, and is
     * shown as that dialog's text.
     */
    private String buyConfirmMessage;
    private String rollinWarningMessage;
    private String rollOutWarningMessage;

    /**
     * The cast is unchecked, so T is taken from the variable being assigned; a view of another
     * type fails only at that assignment.
     */
    public <T> T findView(int viewId) {
        return (T) super.findViewById(viewId);
    }

    @Override
    public void initViews() {
        // The layout must be in place before any findView call below, or the lookups would find
        // nothing.
        setContentView(R.layout.activity_invest_fund_detail);
        super.initViews();
        yesterdayProfitView = findView(R.id.yesterday_forfit);
        totalAmountView = findView(R.id.all_price);
        cumulativeProfitView = findView(R.id.fund_detail_ljsy);
        floatProfitView = findView(R.id.fund_detail_wfsy);
        profitChart = findView(R.id.chart1);
        allPriceLayout = findView(R.id.all_price_lay);
        expandToggle = findView(R.id.open_dismiss_allpricelay);
        rollOutLayout = findView(R.id.fund_roll_out);
        rollInLayout = findView(R.id.fund_roll_in);
        ruleLayout = findView(R.id.fund_rule_lay);

        showMessage("基金");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the detail from the server each time the page resumes, so the figures refresh
        // after returning from the roll-in or roll-out screen.
        loadFundDetail(detailBean != null);
    }

    @Override
    public void onExtraInit() {
        // Runs after a successful roll-in order check: both roll-in flags are cleared, so the
        // profile that follows opens the roll-in screen directly.
        buyConfirmPending = false;
        rollinWarningPending = false;

        requestRollinProfile();
    }

    @Override
    public void afterInitViews() {
        launchExtras = getBundleParam();

        setTitleText(getIntent().getStringExtra("short_desc"));

        // Both default to 0 when absent; with fund type 0 no cache is read and no analytics fire.
        fundType = getIntent().getIntExtra("fund_type", 0);
        productId = getIntent().getIntExtra("product_id", 0);

        fundService = ServiceFactory.getTaskService();
        fundOrderService = ServiceFactory.getAccountService();
        riskService = ServiceFactory.getDataService();

        // The cached detail is drawn by calling showFundDetail directly, not through the handler,
        // so it can run before initHandler creates it.
        loadCachedFundDetail();
        initHandler();
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setRightAction("", R.drawable.icon_invest_fund_title_more_list, new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(InvFundDetailActivity.this, "InvestFundDetailRecordButton");
                EkIntent intent = new EkIntent(InvFundDetailActivity.this, InvFundDetailTransActivity.class);
                intent.putExtra("product_id", productId);
                intent.putCommonBundle(launchExtras);
                startActivity(intent);
            }
        });

        expandToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toggle's selected state takes the old expanded value: starting from true, a
                // click selects the icon, hides the layout and leaves expanded false; the next
                // click reverses all three.
                expandToggle.setSelected(expanded);
                if (expanded) {
                    allPriceLayout.setVisibility(View.GONE);
                } else {
                    allPriceLayout.setVisibility(View.VISIBLE);
                }

                expanded = !expanded;
            }
        });

        rollInLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(InvFundDetailActivity.this, "InvestFundrollinButton");
                // 4 becomes msg.what for the result and 11 goes to fetchOrder as the order type;
                // roll-out below uses 5 and 8.
                requestOrder(4, 11);
            }
        });

        rollOutLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(InvFundDetailActivity.this, "InvestFundrolloutButton");
                requestOrder(5, 8);
            }
        });

        ruleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.track(InvFundDetailActivity.this, "InvestFundDetailExplainButton");
                // Only fund type 1 gets the fund/about page; 0, 2 and any other value open
                // hxfund/about.
                if (fundType == 1) {
                    openWebPage("基金概况及规则", ApiConfig.config.getJBHWebHost()
                            + "/fundplatform/fund/about");
                } else {
                    openWebPage("基金概况及规则",
                            ApiConfig.config.getJBHWebHost() + "/fundplatform/hxfund/about");
                }
            }
        });
    }

    /**
     * Opens bank-info entry for this product; startActivityNeedUser is asked to require a
     * logged-in user.
     */
    private void openAccount() {
        EkIntent intent = new EkIntent(this, InvFundAddBankInfoActivity.class);
        intent.putExtra("INTENT_KEY_FROMACTIVITY", 1);
        intent.putExtra("product_id", productId);
        startActivityNeedUser(intent, true);
    }

    private void initHandler() {
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Loading is hidden for every message, including the risk load, which never called
                // showLoading.
                hideLoading();
                switch (msg.what) {
                case 1:
                    showFundDetail(msg.obj);
                    break;

                case 2:
                    handleRollinProfile(msg.obj);
                    break;

                case 3:
                    handleRollOutResult(msg.obj);
                    break;

                // 转入 / 转出下单结果
                case 4:
                case 5:
                    handleRollMessage(msg);
                    break;

                case 6:
                    handleRiskMessage(msg);
                    break;
                }
            }
        };
    }

    /**
     * The user summary is taken inside load, when the task runs; the Integer 0 is not read by the
     * loader.
     */
    private void loadFundDetail(boolean isCacheData) {
        showLoading();

        new AsyncTaskRunner<InvFundDetailBean, Integer>(handler, Integer.valueOf(0)).execute(new DataLoader<InvFundDetailBean, Integer>() {
            @Override
            public LoadResult<InvFundDetailBean> load(Integer param) {
                ProductSummary user = getAppUser().toSummary();
                return fundService.fetchFundDetail(user, productId, fundType);
            }
        }, 1);
    }

    /**
     * Fund type 1 reads cache key _0 and type 2 reads key _1; the analytics events fire here once
     * per setup, not on each resume.
     */
    private void loadCachedFundDetail() {
        String detailData = "";
        switch (fundType) {
        // 建信嘉薪宝
        case 1:
            AnalyticsTracker.track(InvFundDetailActivity.this, "jianxin");
            EventTracker.trackEvent(InvFundDetailActivity.this, "理财", "建信嘉薪宝", "页面", 1);

            detailData = PreferenceStore.getString("sp_cache_fund_detail_0");
            break;

        // 华夏现金增利
        case 2:
            AnalyticsTracker.track(InvFundDetailActivity.this, "huaxia");
            EventTracker.trackEvent(InvFundDetailActivity.this, "理财", "华夏现金增利", "页面", 1);

            detailData = PreferenceStore.getString("sp_cache_fund_detail_1");
            break;

        default:
            break;
        }

        // A missing or empty cache leaves the views blank until the server result arrives. A cache
        // hit is wrapped in a successful LoadResult so it goes through the same code as a server
        // result.
        if (!TextUtils.isEmpty(detailData)) {
            detailBean = JsonUtils.fromJson(detailData, new TypeReference<InvFundDetailBean>() {
            });
            LoadResult<InvFundDetailBean> cached = new LoadResult<InvFundDetailBean>();
            cached.success = true;
            cached.data = detailBean;
            showFundDetail(cached);
        }
    }

    private void showFundDetail(Object msg) {
        // A null result draws nothing, and a failed one only shows its errorMessage.
        LoadResult<InvFundDetailBean> result = (LoadResult<InvFundDetailBean>) msg;
        if (result != null) {
            if (!result.success) {
                showToast(result.errorMessage);
            } else {
                // This local hides the field, so server data never replaces the cached bean.
                InvFundDetailBean detailBean = result.data;
                if (detailBean != null) {
                    if (detailBean.product_info != null) {
                        floatProfitView.setText(detailBean.product_info.mount_million);
                    }

                    if (detailBean.person_info != null) {
                        // An empty yd_income, or one that parses to zero such as "0.00", shows the
                        // no-interest label; otherwise the text is shown as is, so a non-empty
                        // value must be numeric for parseDouble.
                        yesterdayProfitView.setText(CommonUtil.isEmpty(detailBean.person_info.yd_income)
                                || Double.parseDouble(detailBean.person_info.yd_income) == 0 ? getResources()
                                .getString(R.string.label_invest_fund_no_interest)
                                : detailBean.person_info.yd_income);
                        // An empty total amount or cumulative income is shown as "0".
                        totalAmountView.setText(CommonUtil.isEmpty(detailBean.person_info.sum_amount) ? "0"
                                : detailBean.person_info.sum_amount);
                        cumulativeProfitView.setText(CommonUtil.isEmpty(detailBean.person_info.sum_income) ? "0"
                                : detailBean.person_info.sum_income);
                    }

                    // The chart is redrawn only for a non-empty list, so an empty or missing list
                    // keeps the previous chart; points keep list order, with Day on x and Goal on
                    // y.
                    if (detailBean.seven_info != null && detailBean.seven_info.size() > 0) {
                        final String[] xValues = new String[detailBean.seven_info.size()];
                        final String[] yValues = new String[detailBean.seven_info.size()];

                        for (int i = 0; i < detailBean.seven_info.size(); i++) {
                            xValues[i] = detailBean.seven_info.get(i).Day;
                            yValues[i] = detailBean.seven_info.get(i).Goal;
                        }

                        profitChart.showChart(xValues, yValues);
                    }
                }
            }
        }
    }

    /**
     * The result comes back as what 2 and is handled by handleRollinProfile.
     */
    private void requestRollinProfile() {
        showLoading();
        new AsyncTaskRunner<InvFundRollinProfile, Integer>(handler, Integer.valueOf(0)).execute(new DataLoader<InvFundRollinProfile, Integer>() {
            @Override
            public LoadResult<InvFundRollinProfile> load(Integer param) {
                ProductSummary user = getAppUser().toSummary();
                return fundService.fetchRollinProfile(user, productId, fundType);
            }
        }, 2);
    }

    private void requestRollOutProfile() {
        showLoading();
        new AsyncTaskRunner<InvFundRollOutParserBean, Integer>(handler, Integer.valueOf(0)).execute(new DataLoader<InvFundRollOutParserBean, Integer>() {
            @Override
            public LoadResult<InvFundRollOutParserBean> load(Integer param) {
                ProductSummary user = getAppUser().toSummary();
                return fundService.fetchRollOutParser(user, productId, fundType);
            }
        }, 3);
    }

    /**
     * Unlike the detail load, the user summary is taken here on the calling thread when the runner
     * is built. HANDLE_CODE comes back as msg.what, which is how handleRollMessage tells roll-in
     * (4) from roll-out (5).
     */
    private void requestOrder(final int HANDLE_CODE, final int orderType) {
        DataLoader<String, ProductSummary> loader = new DataLoader<String, ProductSummary>() {

            @Override
            public LoadResult<String> load(ProductSummary user) {
                return fundOrderService.fetchOrder(user, orderType);
            }
        };
        AsyncTaskRunner<String, ProductSummary> as = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
        showLoading();
        as.execute(loader, HANDLE_CODE);
    }

    /**
     * No loading indicator is shown; the result comes back as what 6 and opens the questionnaire.
     */
    private void loadRiskValue() {
        AsyncTaskRunner<ActRiskValueBean, ProductSummary> as = new AsyncTaskRunner<>(handler, getAppUser().toSummary());
        as.execute(new DataLoader<ActRiskValueBean, ProductSummary>() {
            @Override
            public LoadResult<ActRiskValueBean> load(ProductSummary user) {
                return riskService.fetchRiskValue(user);
            }
        }, 6);
    }

    private void handleRollinProfile(final Object msg) {
        LoadResult<InvFundRollinProfile> result = (LoadResult<InvFundRollinProfile>) msg;
        // A pending warning wins over the profile result: the result is not read, the warning
        // dialog offers the risk questionnaire, and the flag is cleared so the next response goes
        // through the normal path.
        if (rollinWarningPending) {
            showDialogWithTwoTips("温馨提示", rollinWarningMessage, "马上去", "暂不去", null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRiskValue();
                    cancelDialog();
                }
            });
            rollinWarningPending = false;
        } else {
            if (!result.success) {
                // The "4001" code offers an open-account dialog; any other failure shows errorMessage
                // as a toast.
                if ("4001".equals(result.errorCode)) {
                    showDialog(result.errorMessage, "开户", null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAccount();
                        }
                    });
                } else {
                    showToast(result.errorMessage);
                }
            } else {
                // On success, a null profile does nothing, and no message or screen appears.
                final InvFundRollinProfile rollinProfile = result.data;

                if (rollinProfile != null) {
                    // The buy-confirm dialog is shown only after result 2058. Confirm opens
                    // roll-in with the profile as JSON; the third button opens the risk notice and
                    // leaves the dialog open.
                    if (buyConfirmPending) {
                        showDialogWithThreeButtons("购买确认", buyConfirmMessage, "确认", "取消", "《风险告知函》",
                                null, new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(InvFundDetailActivity.this,
                                        InvFundRollInActivity.class).putExtra("product_id", productId)
                                        .putExtra("fund_type", fundType)
                                        .putExtra("rollin_bean", JsonUtils.toJson(rollinProfile)));
                                cancelDialog();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWebPage("《风险告知函》",
                                        ApiConfig.config.getJBHWebHost() + "/mobilepage/appriskview");
                            }
                        });
                        // The flag is cleared as soon as the dialog is shown, not when it is
                        // confirmed, so cancelling needs a new order check to see it again.
                        buyConfirmPending = false;
                    } else {
                        startActivity(new Intent(InvFundDetailActivity.this, InvFundRollInActivity.class)
                                .putExtra("product_id", productId)
                                .putExtra("fund_type", fundType)
                                .putExtra("rollin_bean", JsonUtils.toJson(rollinProfile)));
                    }
                }
            }
        }
    }

    /**
     * Same steps as handleRollinProfile without the buy-confirm case: a pending warning first,
     * then 4001 offers account opening, other failures show a toast, and success opens roll-out
     * with the parsed bean as JSON.
     */
    protected void handleRollOutResult(final Object msg) {
        LoadResult<InvFundRollOutParserBean> result = (LoadResult<InvFundRollOutParserBean>) msg;
        if (rollOutWarningPending) {
            showDialogWithTwoTips("温馨提示", rollOutWarningMessage, "马上去", "暂不去", null, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadRiskValue();
                    cancelDialog();
                }
            });
            rollOutWarningPending = false;
        } else {
            if (!result.success) {
                if ("4001".equals(result.errorCode)) {
                    showDialog(result.errorMessage, "开户", null, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAccount();
                        }
                    });
                } else {
                    showToast(result.errorMessage);
                }
            } else {
                InvFundRollOutParserBean rolloutBean = result.data;
                if (rolloutBean != null) {
                    startActivity(new Intent(InvFundDetailActivity.this, InvFundRollOutActivity.class)
                            .putExtra("product_id", productId)
                            .putExtra("fund_type", fundType)
                            .putExtra("rollout_bean", JsonUtils.toJson(rolloutBean)));
                }
            }
        }
    }

    private void handleRollMessage(Message message) {
        // On failure, errorCode must be non-null, because a switch on a null String throws.
        // Example: roll-in (what 4) with 2057 stores the message, sets rollinWarningPending and
        // fetches the profile; its what 2 result then shows the warning dialog.
        LoadResult<String> loadResult = (LoadResult<String>) message.obj;

        if (!loadResult.success) {
            String errorCode = loadResult.errorCode;
            switch (errorCode) {
            case "2057":
                if (message.what == 4) {
                    rollinWarningPending = true;
                    rollinWarningMessage = loadResult.errorMessage;
                    requestRollinProfile();
                    // This break applies only to roll-in; for what 5, control goes on to the
                    // roll-out branch.
                    break;
                }

                rollOutWarningPending = true;
                rollOutWarningMessage = loadResult.errorMessage;
                requestRollOutProfile();
                break;

            // 2058 always leads to the roll-in profile and buy-confirm dialog, for either what
            // code.
            case "2058":
                buyConfirmPending = true;
                buyConfirmMessage = loadResult.errorMessage;
                requestRollinProfile();
                break;

            default:
                // Every other code is passed to handleAuthFailure with its message.
                handleAuthFailure(loadResult.errorCode, loadResult.errorMessage);
                break;
            }
        } else {
            // A successful check fetches the matching profile with its warning flags cleared:
            // roll-in through onExtraInit, roll-out here, so the next screen opens without a
            // dialog.
            if (message.what == 4) {
                onExtraInit();
            } else {
                rollOutWarningPending = false;
                requestRollOutProfile();
            }
        }
    }

    /**
     * On success, the questionnaire link in the bean is opened with no title; this expects data to
     * be present whenever success is true.
     */
    private void handleRiskMessage(Message message) {
        LoadResult<ActRiskValueBean> loadResult = (LoadResult<ActRiskValueBean>) message.obj;
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
        } else {
            ActRiskValueBean riskValueBean = loadResult.data;
            openWebPageTitled(null, true, riskValueBean.questionUrl);
        }
    }
}
