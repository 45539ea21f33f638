/*
 * Screen for setting up (mode 0) or changing (mode 1) the reinvestment of one investment order.
 * afterInitViews reads the mode and order id from the intent, builds uiHandler and calls
 * loadDetail; the result returns as message 1, and handleDetailMessage fills the term ruler,
 * default term, amount, links and auto-reinvest toggle. The user then picks a term on the ruler,
 * which refreshes the rate list, picks a rate in a list dialog, and steps the amount by minAmount.
 * Submit sends term, profitRate, reinvestAmount, editMode and autoReinvest, and the reply arrives
 * as message 3. In mode 1 a title-bar action cancels the reinvestment after a confirm dialog, with
 * the reply arriving as message 2.
 */
package com.lornera.jubao.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.BigDecimalUtil;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.util.PreferenceStore;
import com.lornera.jubao.model.NoticeItem;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.beans.InvMyInvestDetailBean;
import com.lornera.jubao.beans.InvMyInvestEditReinvestBean;
import com.lornera.jubao.ui.BaseView;
import com.lornera.jubao.ui.hint.ProductHintPresenter;
import com.lornera.jubao.view.adapter.ArrayListAdapter;
import com.lornera.jubao.view.widget.ConfirmDialog;
import com.lornera.jubao.view.widget.ListDialog;
import com.lornera.jubao.view.widget.RulerView;
import com.lornera.jubao.view.widget.notice.NoticeSectionHolder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class InvMyInvestReinvestEditActivity extends TitleBarActivity implements BaseView {
    /**
     * Keys for the intent extras that start writes; afterInitViews reads the mode and order id
     * back.
     */
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_ORDER_AMT = "order_amt";
    private static final String KEY_EDIT_MODE = "edit_mode";

    /**
     * The msg.what codes that uiHandler switches on: 1 detail loaded, 2 cancel done, 3 submit
     * done, 4 reshow the default rate.
     */
    private static final int MSG_LOAD_SUCCESS_INVEST_ITEM_DETAIL = 1;
    private static final int MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE = 2;
    private static final int MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE_SUCUNCTION = 3;
    private static final int MSG_LOAD_SUCCESS_INVEST_ITEM_REINVEST_CONFIRM = 4;

    private ActivityHandler uiHandler;
    private ListDialog<Double> rateDialog;
    private int editMode; // 0为设置续投；1为修改续投
    private String orderId;
    private ConfirmDialog confirmDialog;
    private InvestApi reinvestService;
    private InvMyInvestEditReinvestBean detailBean;
    /**
     * Chosen rate, written by the ruler listener, the rate dialog and message 4, then sent by
     * submitReinvest and passed on to the success screen.
     */
    private Double profitRate;
    /**
     * Chosen term, taken from defaultPara on load or from the ruler; a value of 0 or less blocks
     * submit.
     */
    protected int term;
    private double totalAmount;
    /**
     * Step and floor for the amount buttons, kept as a string; while it is empty, plus and minus
     * do nothing.
     */
    public String minAmount;
    /**
     * Amount to reinvest; stays null until the detail carries a defaultPara or the principal or
     * max text is clicked, and the amount buttons ignore clicks while it is null.
     */
    private BigDecimal reinvestAmount;
    /**
     * Upper bound for the plus button, built from sumAmount when the detail arrives.
     */
    private BigDecimal maturityAmount;

    private LinearLayout rootLayout;
    private LinearLayout noticeContainer;
    private TextView dayLimitText;
    private RulerView termRuler;
    private RelativeLayout deadlineLayout;
    private TextView deadlineText;
    private TextView amountText;
    private Button decreaseButton;
    private EditText moneyEdit;
    private Button plusButton;
    private TextView principalText;
    private TextView maxText;
    private TextView autoText;
    private ToggleButton autoToggle;
    private Button submitButton;
    private TextView protocolText;
    private TextView helpText;
    private TextView limitText;

    private ProductHintPresenter recordFetcher;
    private NoticeSectionHolder noticeBar;
    private PopupWindow explainPopup;
    /**
     * Starts false, becomes true when the detail's riskLevel is 1, and then follows the toggle.
     */
    private boolean autoReinvest = false;
    /**
     * Rows of the rate dialog: each rate is formatted and given a percent sign, and convertView is
     * reused when offered. A null item leaves a recycled row showing its previous text.
     */
    ArrayListAdapter<Double> rateAdapter = new ArrayListAdapter<Double>() {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_myinvest_rate_list, null);
            }
            if (getItem(position) != null) {
                TextView tv = (TextView) convertView.findViewById(R.id.tv_textview);
                tv.setText(CommonUtil.formatDecimal(getItem(position)) + "%");
            }
            return convertView;
        }
    };

    /**
     * Moves the ruler, both its origin and its current site, to the settingParas index whose term
     * is nearest pam. For terms 30, 90 and 180 with pam 100, the distances are 70, 10 and 80, so
     * site 1 is chosen. An empty list leaves site 0.
     */
    private void setTermSite(int pam, InvMyInvestEditReinvestBean detail) {
        int site = 0;
        int val = Integer.MAX_VALUE;
        for (int i = 0; i < detail.settingParas.size(); i++) {
            int thisVal = pam - detail.settingParas.get(i).term;
            // The strict comparison keeps the first of equally near terms: for terms 30 and 90
            // with pam 60, both are 30 away and site stays 0.
            if (val - Math.abs(thisVal) > 0) {
                val = Math.abs(thisVal);
                site = i;
            }
        }

        termRuler.setOriginSite(site);
        termRuler.setmSite(site);
    }


    /**
     * Opens this screen for the given order. The amount extra is principal plus interest as a
     * double, for example 10000 + 125.5 = 10125.5, so both fields must be non-null.
     */
    public static void start(Context context, InvMyInvestDetailBean bean, int editMode) {
        EkIntent intent = new EkIntent(context, InvMyInvestReinvestEditActivity.class);
        intent.putExtra(KEY_EDIT_MODE, editMode);
        intent.putExtra(KEY_ORDER_ID, bean.orderId);
        intent.putExtra(KEY_ORDER_AMT, bean.orderAmt.doubleValue() + bean.interest.doubleValue());
        context.startActivity(intent);
    }

    /**
     * On a failed load it shows a toast and closes the screen. On success with null data nothing
     * changes. Otherwise it fills the state and views from the bean.
     */
    private void handleDetailMessage(Message msg) {
        LoadResult<InvMyInvestEditReinvestBean> result = (LoadResult<InvMyInvestEditReinvestBean>) msg.obj;
        if (!result.success) {
            Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            if (result.data != null) {
                detailBean = result.data;
                minAmount = result.data.xtLowestAmount;
                totalAmount = detailBean.sumAmount;
                // Going through String.valueOf gives the BigDecimal the double's printed form, so
                // 10125.5 becomes exactly 10125.5 and not the binary expansion.
                maturityAmount = new BigDecimal(String.valueOf(totalAmount));
                amountText.setText(CommonUtil.formatAmountHalfUp(totalAmount));
                // The ruler is built first and parked at its middle site, so the setTermSite call
                // below can move it to the default term. Without a defaultPara it stays in the
                // middle, term stays 0 and reinvestAmount stays null, so submit is refused.
                setupTermRuler(detailBean.settingParas);
                submitButton.setEnabled(true);

                if (detailBean.defaultPara != null) {
                    term = detailBean.defaultPara.defaultTerm;
                    setTermSite(term, detailBean);
                    dayLimitText.setText("" + term);
                    reinvestAmount = new BigDecimal(String.valueOf(detailBean.defaultPara.defaultAmount));
                    moneyEdit.setText(CommonUtil.formatAmountNoDecimal(reinvestAmount.doubleValue()) + "元");
                }
                // Each link is wired only when its URL is non-empty; otherwise tapping the text
                // does nothing.
                if (!TextUtils.isEmpty(detailBean.xtExplainUrl)) {
                    protocolText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("鑫盈通续投服务说明", detailBean.xtExplainUrl);
                        }
                    });
                }
                if (!TextUtils.isEmpty(detailBean.xtHelpUrl)) {
                    helpText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage("鑫盈通续投服务说明", detailBean.xtHelpUrl);
                        }
                    });
                }
                // Only a riskLevel of 1 switches auto-reinvest on. A null or any other value
                // leaves the flag as it was before the toggle is synced below.
                if (detailBean.riskLevel != null) {
                    if (1 == detailBean.riskLevel) {
                        autoReinvest = true;
                    }
                }
                autoToggle.setChecked(autoReinvest);
                autoText.setText(CommonUtil.parseHtml(detailBean.xtRiskPrompt));
                // The hint shows minAmount as the required multiple; the same value is the step
                // the amount buttons use.
                limitText.setText(String.format("请输入%s的整数倍\n自动续投时，不足一万元的金额将转入余额", minAmount));
            }
        }
    }

    /**
     * On failure the confirm dialog stays open so the user can retry. On success it is dismissed
     * before the screen goes back.
     */
    private void handleCancelMessage(Message msg) {
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        if (!result.success) {
            Toast.makeText(this, "取消续投失败！" + result.errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "恭喜您，取消续投成功！", Toast.LENGTH_SHORT).show();
            confirmDialog.dismiss();
            handleBackPress();
        }
    }

    /**
     * The ruler's values are the terms in list order, so a position reported by the listener
     * indexes settingParas directly, and the two must stay aligned. It starts at the middle index,
     * size / 2: 5 terms give site 2, and 4 terms also give 2.
     */
    private void setupTermRuler(final List<InvMyInvestEditReinvestBean.SettingPara> settingParas) {
        final List<Integer> values = new ArrayList<>();
        for (InvMyInvestEditReinvestBean.SettingPara para : settingParas) {
            values.add(para.term);
        }
        int originSite = values.size() / 2;
        termRuler.setValues(values);
        termRuler.setOriginSite(originSite);
        termRuler.setmSite(originSite);

        termRuler.setOriginValueSmall(0);
        termRuler.setPartitionWidthInDP(80);
        termRuler.setSmallPartitionCount(1);
        termRuler.setValueChangeListener(new RulerView.ValueChangeListener() {
            @Override
            public void onValueChanged(int current, int from, int position) {
                InvMyInvestReinvestEditActivity.this.term = current;
                dayLimitText.setText("" + current);
                // Swaps the dialog's rates for the chosen term's list. The stored default rate is
                // used if positive, otherwise the list's first rate. The default is then set to
                // -1, so only the first change after loading keeps it: a default of 6.5 is kept
                // once, and later changes take each term's first rate.
                rateDialog.setItems(settingParas.get(position).profitRate);
                InvMyInvestReinvestEditActivity.this.profitRate = (getDefaultProfitRate() <= 0 ?
                        settingParas.get(position).profitRate.get(0) : getDefaultProfitRate());
                deadlineText.setText(CommonUtil.formatDecimal(profitRate));
                setDefaultProfitRate(-1);
            }
        });
    }

    /**
     * On failure the toast says set or modify according to editMode. On success the result screen
     * gets mode, term, rate and amount (0 when none was set), and this screen closes.
     */
    private void handleSubmitMessage(Message msg) {
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        if (!result.success) {
            Toast.makeText(this, (editMode == 0 ? "设置" : "修改") + "续投失败！" + result.errorMessage, Toast.LENGTH_SHORT).show();
        } else {
            startActivity(new EkIntent(this, InvMyinvestReinvestEditResultSucActivity.class).putExtra("mode", editMode)
                    .putExtra("term", term).putExtra("profit", profitRate).putExtra("invest", reinvestAmount == null ? 0 : reinvestAmount.doubleValue()));
            finish();
        }

    }

    /**
     * Builds the rate dialog around rateAdapter with its own view setup: the title comes from a
     * string resource, the close button is shown and dismisses the dialog, and the cancel button
     * is hidden. It has to exist before the ruler listener or the rate row can use it.
     */
    private void initRateDialog() {
        String datelineTxt = getString(R.string.label_invest_income_annrevfloorpersent);
        rateDialog = new ListDialog<Double>(this, R.layout.dialog_list_myreinvest_rev_rate, rateAdapter, datelineTxt) {

            @Override
            public void initViews(View contentView) {
                ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.imgBtn_baselistdialog_closebar);
                TextView titleTv = (TextView) contentView.findViewById(R.id.tv_baselistdialog_title);
                listView = (ListView) contentView.findViewById(R.id.listview_baselistdialog);
                Button cancelBtn = (Button) contentView.findViewById(R.id.btn_cancel_baselistdialog);

                if (!TextUtils.isEmpty(title)) {
                    titleTv.setText(title);
                }
                listView.setAdapter(adapter);

                closeBtn.setVisibility(View.VISIBLE);
                closeBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rateDialog.dismiss();
                    }
                });

                cancelBtn.setVisibility(View.GONE);

            }
        };
    }

    /**
     * Shows the loading state and runs the detail request with orderId as its parameter; the
     * runner hands the result to uiHandler under code 1, where loading is hidden.
     */
    private void loadDetail() {
        showLoading();
        AsyncTaskRunner<InvMyInvestEditReinvestBean, String> task = new AsyncTaskRunner<>(uiHandler, orderId);
        task.execute(new DataLoader<InvMyInvestEditReinvestBean, String>() {

            @Override
            public LoadResult<InvMyInvestEditReinvestBean> load(String params) {
                // Any mode other than 1 is sent as 0.
                int mode = editMode == 1 ? 1 : 0;
                return reinvestService.fetchEditReinvest(getAppUser(), params, mode);
            }
        }, MSG_LOAD_SUCCESS_INVEST_ITEM_DETAIL);
    }

    /**
     * Sends the cancel request for orderId; the reply comes back under code 2.
     */
    private void cancelReinvest() {
        showLoading();
        AsyncTaskRunner<String, String> task = new AsyncTaskRunner<>(uiHandler, orderId);
        task.execute(new DataLoader<String, String>() {

            @Override
            public LoadResult<String> load(String params) {
                return reinvestService.cancelReinvest(getAppUser(), params);
            }
        }, MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE);

    }

    /**
     * The loader reads term, profitRate, reinvestAmount and autoReinvest from the fields when it
     * runs, not when this method is called; the reply comes back under code 3.
     */
    private void submitReinvest() {
        showLoading();
        AsyncTaskRunner<String, String> task = new AsyncTaskRunner<>(uiHandler, orderId);
        task.execute(new DataLoader<String, String>() {

            @Override
            public LoadResult<String> load(String params) {
                return reinvestService.submitReinvest(getAppUser(), params, term, profitRate, reinvestAmount, editMode, autoReinvest);
            }
        }, MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE_SUCUNCTION);

    }


    /**
     * Stores the default rate in the bean's defaultPara. The ruler listener writes -1 here to mark
     * the default as used. Without a bean or defaultPara the call does nothing.
     */
    public void setDefaultProfitRate(double profitRate) {
        if (detailBean != null && detailBean.defaultPara != null) {
            detailBean.defaultPara.defaultProfitRate = profitRate;
        }
    }

    /**
     * Returns -1 when there is no bean or defaultPara, which the ruler listener treats the same as
     * a used default.
     */
    public double getDefaultProfitRate() {
        if (detailBean != null && detailBean.defaultPara != null) {
            return detailBean.defaultPara.defaultProfitRate;
        }
        return -1;
    }


    /**
     * Fills the notice bar, colours its container and text, and shows a right-hand link that opens
     * the extra-income popup over the root layout.
     */
    public void showNotices(final Context context, List<NoticeItem> list) {
        List<NoticeItem> items = new ArrayList<>();
        NoticeItem item;
        // Each item's content is copied into a fresh NoticeItem, which the notice bar displays.
        for (int i = 0; i < list.size(); i++) {
            item = new NoticeItem();
            item.content = list.get(i).content;
            items.add(item);
        }
        noticeBar.bindNotices(this, items);

        noticeBar.withContainer(new NoticeSectionHolder.ViewConsumer<LinearLayout>() {
            @Override
            public void accept(LinearLayout ll) {
                ll.setBackgroundColor(ContextCompat.getColor(context, R.color.primary_orange_thicker));
            }
        });

        noticeBar.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_thick));

        noticeBar.withRightText(new NoticeSectionHolder.ViewConsumer<TextView>() {
            @Override
            public void accept(TextView view) {
                view.setVisibility(View.VISIBLE);
                view.setText("查看额外收益规则>>");
                view.setTextColor(ContextCompat.getColor(context, R.color.primary_bg_red_heavy));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        explainPopup.showAtLocation(rootLayout, Gravity.NO_GRAVITY, 0, 0);
                    }
                });
            }
        });
    }

    public void onNoticesLoaded(List<NoticeItem> noticeList) {
        if (noticeList == null || noticeList.isEmpty()) {
            return;
        }
        // The popup is created before showNotices wires the click that opens it. Its text comes
        // from the first item's content.
        showExtraIncomeDialog(noticeList.get(0).content);
        showNotices(this, noticeList);
    }

    /**
     * The layout is set first so that the findViewById calls below resolve against this screen's
     * views.
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_myinvest_reinvest_edit);
        super.initViews();
        rootLayout = (LinearLayout) findViewById(R.id.ll_myinvest_reinvest_root);
        noticeContainer = (LinearLayout) findViewById(R.id.llayout_app_notice);
        noticeBar = NoticeSectionHolder.bind(noticeContainer);

        dayLimitText = (TextView) findViewById(R.id.myinvest_reinvest_tv_daylimit);
        termRuler = (RulerView) findViewById(R.id.myinvest_reinvest_rv_daylimit);
        deadlineLayout = (RelativeLayout) findViewById(R.id.myinvest_reinvest_rl_rev_deadline);
        deadlineText = (TextView) findViewById(R.id.myinvest_reinvest_tv_rev_deadline);
        amountText = (TextView) findViewById(R.id.myinvest_reinvest_tv_amount);
        decreaseButton = (Button) findViewById(R.id.myinvest_reinvest_btn_decrease);
        moneyEdit = (EditText) findViewById(R.id.myinvest_reinvest_et_reinvest_money);
        plusButton = (Button) findViewById(R.id.myinvest_reinvest_btn_plus);
        principalText = (TextView) findViewById(R.id.myinvest_reinvest_tv_principal);
        maxText = (TextView) findViewById(R.id.myinvest_reinvest_tv_max);
        autoText = (TextView) findViewById(R.id.tv_myinvest_reinvest_auto);
        autoToggle = (ToggleButton) findViewById(R.id.tb_myinvest_reinvest_auto);
        submitButton = (Button) findViewById(R.id.myinvest_reinvest_btn_submit);
        protocolText = (TextView) findViewById(R.id.myinvest_reinvest_tv_protocol);
        helpText = (TextView) findViewById(R.id.myinvest_reinvest_tv_help);
        limitText = (TextView) findViewById(R.id.myinvest_reinvest_tv_limit);
    }

    /**
     * Builds the full-screen explanation popup only when content is non-empty; otherwise
     * explainPopup keeps its earlier value.
     */
    public void showExtraIncomeDialog(String content) {
        final String strContent = content;
        if (!CommonUtil.isEmpty(strContent)) {
            View parent = LayoutInflater.from(this).inflate(R.layout.dialog_invest_card_explain, null);
            TextView tvTitle = (TextView) parent.findViewById(R.id.tv_app_confirm_title);
            TextView tvContent = (TextView) parent.findViewById(R.id.tv_app_confirm_content);
            ImageView ivClose = (ImageView) parent.findViewById(R.id.iv_app_confirm_close);
            tvTitle.setText("额外收益说明");
            if (!CommonUtil.isEmpty(strContent)) {
                tvContent.setText(CommonUtil.parseHtml(strContent));
            }

            explainPopup = new PopupWindow(parent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Translucent black backdrop. Giving the popup a background, together with
            // outside-touchable and focusable, lets a touch outside or the back key dismiss it as
            // well as the close icon.
            ColorDrawable color = new ColorDrawable(0xB0000000);
            explainPopup.setBackgroundDrawable(color);
            explainPopup.setOutsideTouchable(true);
            explainPopup.setFocusable(true);

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    explainPopup.dismiss();
                }
            });
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Order matters here: the mode and order id are read before the title and loadDetail use them,
     * the rate dialog exists before any listener opens it, and uiHandler is built before
     * loadDetail hands it to the runner.
     */
    @Override
    public void afterInitViews() {
        recordFetcher = new ProductHintPresenter(this);
        com.evtelin.analytics.AnalyticsTracker.onEvent(this, "AccountContinueInvestSetPage");
        com.evtelin.EventTracker.trackEvent(this, "理财", "设置续投页面", "页面", 1);
        editMode = getIntent().getIntExtra(KEY_EDIT_MODE, 0);
        orderId = getIntent().getStringExtra(KEY_ORDER_ID);

        setTitleText(editMode == 1 ? "修改续投" : "设置续投");
        initRateDialog();
        // The guide screen opens whenever the reinvest_is_showed preference is false.
        if (!PreferenceStore.getBoolean("reinvest_is_showed", false)) {
            startActivity(new EkIntent(this, InvMyInvestReinvestEditNewGuideActivity.class));
        }

        reinvestService = ServiceFactory.getProductService();

        uiHandler = new ActivityHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MSG_LOAD_SUCCESS_INVEST_ITEM_DETAIL:
                        hideLoading();
                        handleDetailMessage(msg);
                        break;
                    case MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE:
                        hideLoading();
                        handleCancelMessage(msg);
                        break;
                    case MSG_LOAD_SUCCESS_INVEST_ITEM_DELETE_SUCUNCTION:
                        hideLoading();
                        handleSubmitMessage(msg);
                        break;
                    // Reshows the rate stored in the bean's defaultPara without going through the
                    // ruler.
                    case MSG_LOAD_SUCCESS_INVEST_ITEM_REINVEST_CONFIRM:
                        profitRate = detailBean.defaultPara.defaultProfitRate;
                        deadlineText.setText(CommonUtil.formatDecimal(profitRate));
                        break;

                }
            }
        };

        loadDetail();
        recordFetcher.loadHints(40);
        recordFetcher.setCallback(new ProductHintPresenter.HintCallback() {
            @Override
            public void onHintsLoaded(List<NoticeItem> items) {
                onNoticesLoaded(items);
            }
        });
        super.afterInitViews();
    }

    /**
     * The cancel action below depends on editMode, so it is added only if the mode was already
     * read as 1 when this runs.
     */
    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap opens the rate dialog and sets a new item listener, which takes the tapped rate
        // as profitRate and closes the dialog.
        deadlineLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rateDialog.show();
                rateDialog.setItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Double item = (Double) parent.getAdapter().getItem(position);
                        deadlineText.setText(CommonUtil.formatDecimal(item));
                        profitRate = item;
                        rateDialog.dismiss();
                    }
                });
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty minAmount means the detail has not loaded, so the step is unknown and
                // the click is ignored; so is a click while no amount is set.
                if (CommonUtil.isEmpty(minAmount) || reinvestAmount == null) {
                    return;
                }
                // Adds one step and refuses any result above maturityAmount; an equal result is
                // allowed. With a step of 1000 and a maturity of 10125.5, 9000 becomes 10000, and
                // the next tap (11000) is refused, leaving 10000.
                BigDecimal sub = reinvestAmount.add(new BigDecimal(minAmount));
                if (sub.compareTo(maturityAmount) > 0) {
                    Toast.makeText(InvMyInvestReinvestEditActivity.this, "最高续投金额不能超过到期回款金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                reinvestAmount = sub;
                moneyEdit.setText(CommonUtil.formatAmountNoDecimal(reinvestAmount.doubleValue()) + "元");
            }
        });

        decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.isEmpty(minAmount) || reinvestAmount == null) {
                    return;
                }
                // Subtracts one step; if what is left is below one step, the amount is clamped to
                // the step and a toast shows the minimum. With a step of 1000, 3000 becomes 2000,
                // while 1500 or 1000 both become 1000 with the toast.
                BigDecimal sub = reinvestAmount.subtract(new BigDecimal(minAmount));
                if (sub.subtract(new BigDecimal(minAmount)).signum() < 0) {
                    reinvestAmount = new BigDecimal(minAmount);
                    moneyEdit.setText(CommonUtil.formatAmountNoDecimal(reinvestAmount.doubleValue()) + "元");
                    Toast.makeText(InvMyInvestReinvestEditActivity.this, String.format("最低续投金额不能小于%s元", minAmount), Toast.LENGTH_SHORT).show();
                    return;
                }
                reinvestAmount = sub;
                moneyEdit.setText(CommonUtil.formatAmountNoDecimal(reinvestAmount.doubleValue()) + "元");
            }
        });

        // Uses the order's principal as the amount unless compareStrings reports it below
        // minAmount, in which case only an error toast is shown. Nothing happens before the detail
        // loads.
        principalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    if (BigDecimalUtil.compareStrings(detailBean.amount + "", minAmount) < 0) {
                        Toast.makeText(InvMyInvestReinvestEditActivity.this, String.format("续投金额错误"), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        reinvestAmount = new BigDecimal(String.valueOf(detailBean.amount));
                        moneyEdit.setText(CommonUtil.formatAmountNoDecimal(detailBean.amount) + "元");
                    }
                }
            }
        });

        // Sets the amount to the detail's max. Before the detail loads, only the text "0元" is
        // shown and reinvestAmount is left unchanged.
        maxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean != null) {
                    reinvestAmount = new BigDecimal(String.valueOf(detailBean.max));
                }
                String maxValue = (detailBean == null ? "0" : CommonUtil.formatAmountNoDecimal(detailBean.max)) + "元";
                moneyEdit.setText(maxValue);
            }
        });

        // Only in mode 1. The dialog's first button simply closes it; the second starts
        // cancelReinvest and leaves the dialog open until the reply dismisses it on success.
        if (editMode == 1) {
            confirmDialog = new ConfirmDialog(this, "确定取消本次续投吗？", "取消续投，投资本息将在产品到期后转至您的账户余额。", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestReinvestEditActivity.this, "AccountContinueInvestCancelSureButton");
                    cancelReinvest();
                }
            });

            // The OK and cancel labels are set each time the dialog is shown.
            setRightAction("取消续投", -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestReinvestEditActivity.this, "AccountContinueInvestCancelButton");
                    confirmDialog.show();
                    confirmDialog.setOkText("取消续投");
                    confirmDialog.setCancelText("暂不取消");
                }
            });
            setRightTextColor(Color.RED);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editMode == 1) {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestReinvestEditActivity.this, "AccountContinueInvestChangeSureButton");
                } else {
                    com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestReinvestEditActivity.this, "AccountContinueInvestSureButton");
                }
                // Blocks the submit when term or rate is not positive, when no amount is set, or
                // when the amount falls below 1000 as counted by the whole-unit intValue of the
                // difference.
                if (term <= 0 || profitRate <= 0 || reinvestAmount == null || reinvestAmount.subtract(new BigDecimal(1000)).intValue() < 0) {
                    Toast.makeText(InvMyInvestReinvestEditActivity.this, "数据项有误，续投金额至少为1000！", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitReinvest();
            }
        });
        // Keeps autoReinvest in step with the toggle, including the setChecked call made when the
        // detail arrives; submit reads the flag.
        autoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoReinvest = isChecked;
            }
        });
        // The base class's listener setup runs after this screen's own listeners are attached.
        super.initListeners();
    }
}
