/*
 * Shows one half-month investment order and lets the user redeem it. initListeners creates the
 * handler and then calls loadDetail, which fetches the order with the current user's summary and
 * the id from the intent. The result comes back as message code 1 and fills the interest text, a
 * three-row key/value list and an HTML hint. Tapping the redeem button opens a password dialog
 * whose submit builds a request, dismisses the dialog and runs the redeem call, answered as
 * message code 2. The loaded bean is kept for the detail menu, which passes it to the next screen.
 */
package com.lornera.jubao.view.activity;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.InvMyInvestHalfMonthBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.InvestApi;
import com.lornera.jubao.request.CardBindRequest;
import com.lornera.jubao.request.OptionItem;
import com.lornera.jubao.view.adapter.KeyValueAdapter;
import com.lornera.jubao.view.fragment.WalletWithdrawPwdWindow;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资 半月盈
 */

public class InvMyInvestHalfMonthDetailActivity extends TitleBarActivity {

    private LinearLayout rootLayout;
    private ListView listView;

    private KeyValueAdapter adapter;
    /**
     * Shared with the adapter; rows are appended after a successful load.
     */
    private List<OptionItem> items = new ArrayList<OptionItem>();
    private ActivityHandler handler;
    /**
     * Null until a load succeeds with an order; the detail menu passes whatever is here at tap
     * time.
     */
    private InvMyInvestHalfMonthBean detailBean;

    private ListMenuItem detailMenu;
    private TextView interestText;
    private TextView infoText;
    private Button drawbackButton;

    /**
     * Built once in initViews and reused on each redeem tap; its submit and cancel listeners are
     * set again every time it is shown.
     */
    private WalletWithdrawPwdWindow passwordDialog;

    /**
     * Obtained at field initialization, so it is ready before any loader runs.
     */
    private InvestApi investApi = ServiceFactory.getProductService();
    private String paramId;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_myinvest_halfmonth);
        super.initViews();
        setTitleText("示例半月盈");

        rootLayout = (LinearLayout) findViewById(R.id.root_invest_myinvest_halfmonth);
        listView = (ListView) findViewById(R.id.listview_invest_myinvest_halfmonth);
        detailMenu = (ListMenuItem) findViewById(R.id.listmenu_invest_myinvest_halfmonth_detail);

        drawbackButton = (Button) findViewById(R.id.btn_invest_myinvest_halfmonth_drawback);
        infoText = (TextView) findViewById(R.id.tv_invest_myinvest_halfmonth_info);
        interestText = (TextView) findViewById(R.id.tv_invest_myinvest_halfmonth_interest);

        passwordDialog = new WalletWithdrawPwdWindow(this, R.layout.dialog_wallet_tradepwd);
    }

    @Override
    public void afterInitViews() {
    	// Reports a page event to the analytics tracker each time afterInitViews runs.
    	com.evtelin.analytics.AnalyticsTracker.onEvent(InvMyInvestHalfMonthDetailActivity.this,"AccountMyinvestmentPage");
        // Order id, used both as the load parameter and as cardNo in the redeem request.
        paramId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        
        adapter = new KeyValueAdapter(this, R.layout.item_invest_myinvestdetail_list, items, R.color.primary_bg_gray_light,
                R.color.primary_bg_gray_mid);
        listView.setAdapter(adapter);
        
    }

    @Override
    public void initListeners() {
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        detailMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	EkIntent intent=new EkIntent(InvMyInvestHalfMonthDetailActivity.this,InvMyInvestHalfMonthDetailInfoActivity.class);
            	// Carries detailBean, which is still null if the detail has not loaded yet.
            	intent.putParam(detailBean);
            	startActivityNeedUser(intent, true);
            }
        });

        // 赎回
        drawbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog.show();
                passwordDialog.setMoney(null);
                // Submit reads the password, then dismisses the dialog before showing the loading
                // indicator.
                passwordDialog.setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CardBindRequest request = buildRedeemRequest();
                        // The password from the dialog travels in the request's mobile field,
                        // alongside the user summary and order id set by buildRedeemRequest.
                        request.mobile = passwordDialog.getPassword();
                        passwordDialog.dismiss();
                        showLoading();
                        redeem(request);
                    }
                });

                passwordDialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordDialog.dismiss();
                    }
                });
            }
        });

        // Created before loadDetail is called below, because both the detail runner and the redeem
        // runner are built with this handler; codes 1 and 2 match the codes passed to execute.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        hideLoading();
                        handleDetailMessage(msg);
                        break;
                    case 2:// 赎回
                        hideLoading();
                        handleRedeemMessage(msg);
                        break;
                }
            }
        };
        // Runs unconditionally; paramId is null if the intent carried no such extra.
        loadDetail();
    }

    /**
     * Handles code 2, the reply to redeem; whether the toast shows an error or success depends
     * only on the success flag.
     */
    private void handleRedeemMessage(Message msg) {
        // On success the screen closes. On failure the error message is shown and the screen stays
        // open.
        LoadResult<String> result = (LoadResult<String>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            showToast("赎回成功");
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private void handleDetailMessage(Message msg) {
        // A result without data or without an order is treated the same as a failed one, except
        // that no toast is shown.
        LoadResult<InvMyInvestHalfMonthBean> dataResult = (LoadResult<InvMyInvestHalfMonthBean>) msg.obj;
        if (!dataResult.success) {
            showToast(dataResult.errorMessage);
        } else {
            if (dataResult.data != null && dataResult.data.order != null) {
                rootLayout.setVisibility(View.VISIBLE);
                detailBean = dataResult.data;
                // Redeem is enabled only when the server flag equals 1; a null or any other value
                // leaves the button in its layout state.
                if (detailBean.order.IsCanRedeem != null && detailBean.order.IsCanRedeem == 1) {
                    drawbackButton.setEnabled(true);
                }

                // order.interest, like order.amount below, is divided by 100 before formatting.
                interestText.setText(CommonUtil.formatAmount((detailBean.order.interest / 100)));// 分转换为元

                items.add(new OptionItem("投资金额(元)", CommonUtil.formatAmount((detailBean.order.amount / 100))));
                items.add(new OptionItem("建议持有到期日", detailBean.order.holding_due_date));
                // The rate goes through formatDecimal rather than formatAmount and is shown under
                // a percent heading.
                items.add(new OptionItem("历史年化结算利率(%)", CommonUtil.formatDecimal(detailBean.order.product_rate)));
                adapter.notifyDataSetChanged();

                // Hold days get a 天 suffix; both values sit inside red font tags that
                // Html.fromHtml turns into coloured spans.
                String infoMsg = String.format("当前已持有<font color=\"red\">%s</font>，最近一个免费赎回日期为<font color=\"red\">%s</font>",
                        detailBean.order.hold_days + "天", detailBean.order.free_redeem_day);
                infoText.setText(Html.fromHtml(infoMsg));// 赎回提示
            }
        }
    }

    /**
     * The loader receives paramId through the runner's constructor and queries with the current
     * user's summary.
     */
    private void loadDetail() {
        DataLoader<InvMyInvestHalfMonthBean, String> task = new DataLoader<InvMyInvestHalfMonthBean, String>() {
            @Override
            public LoadResult<InvMyInvestHalfMonthBean> load(String paramJid) {
                return investApi.fetchHalfMonthInvest(getAppUser().toSummary(), paramJid);
            }
        };
        AsyncTaskRunner<InvMyInvestHalfMonthBean, String> dataRunner = new AsyncTaskRunner<InvMyInvestHalfMonthBean, String>(handler, paramId);
        showLoading();
        dataRunner.execute(task, 1);
    }

    @SuppressWarnings("unchecked")
    private void redeem(CardBindRequest removeRequest) {
        DataLoader<String, CardBindRequest> task = new DataLoader<String, CardBindRequest>() {
            @Override
            public LoadResult<String> load(CardBindRequest request) {
                return investApi.redeemInvest(request);
            }
        };
        AsyncTaskRunner<String, CardBindRequest> dataRunner = new AsyncTaskRunner<String, CardBindRequest>(handler, removeRequest);
        dataRunner.execute(task, 2);
    }

    /**
     * Only user and cardNo are filled here; the caller adds the password before sending.
     */
    private CardBindRequest buildRedeemRequest() {
        CardBindRequest request = new CardBindRequest();
        request.user = getAppUser().toSummary();
        request.cardNo = paramId;
        return request;
    }
}
