/*
 * Screen listing the repayment plan of one stable-income order, plus a guide with withdraw and
 * invest buttons. initViews binds the layout and creates the presenter. afterInitViews then reads
 * the order id, business id and the plan entries passed in the intent, fills the list, and starts
 * the plan and resource requests. The presenter calls back to show the guide, to bind the invest
 * button to the first item of resource type 33, and to open the withdraw page once the order-info
 * request succeeds.
 */
package com.lornera.jubao.ui.investment.stable.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkApp;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.AppResourceBean;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.ui.account.withdraw.WithdrawIndexActivity;
import com.lornera.jubao.ui.root.home.AppHomeActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.StaticListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 稳定收益详情---还款计划
 *
 */

public class InvOrderDetailRepayPlanActivity extends TitleBarActivity implements RepayPlanView {
    private RepayPlanPresenter presenter;
    private List<InvMyInvestDetailRepayPlanBean> repayPlanList;
    private RepayPlanAdapter adapter;
    private StaticListView listView;
    private String orderId;
    /**
     * -1 when the intent lacks it; it is passed as is to the withdraw page.
     */
    private int bisId;
    private LinearLayout leaderLayout;
    private Button withdrawButton, investButton;
    private TextView guideText;

    /**
     * 还款计划
     */
    @Override
    public void showRepayPlan(InvMyInvestRepayPlanBean param) {
        // Only the guide area changes here; the list keeps the entries passed in through the
        // intent. Without a non-empty prompt the guide keeps the text from the layout.
        if (param.paymentSituation == 1) {
            leaderLayout.setVisibility(View.VISIBLE);
            if (!CommonUtil.isEmpty(param.warmPrompt)) {
                guideText.setText(param.warmPrompt);
            }
        }
    }

    /**
     * 资源位数据
     */
    @Override
    public void showResources(List<AppResourceBean> rs) {
        // Entries are scanned in order. A null type ends the scan at once, so entries after it are
        // never read.
        for (int i = 0; i < rs.size(); i++) {
            AppResourceBean among = rs.get(i);
            if (among.type == null) {
                break;
            }
            switch (among.type) {
                // Type 33 with items binds the invest button to its first item, and the scan goes
                // on, so a later type-33 entry replaces the listener. Type 33 with a null or empty
                // list returns and ends the scan.
                case 33:
                    if (among.datalist != null && !among.datalist.isEmpty()) {
                        final AppResourceBean.AppResourceItem item = among.datalist.get(0);
                        investButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click is handed to the home activity that the application
                                // object tracks, which handles the resource item.
                                AppHomeActivity ac = (AppHomeActivity) ((EkApp) getApplication()).findActivity(AppHomeActivity.class);
                                ac.handleAdItem(item);
                            }
                        });
                        break;
                    }
                    return;
                default:
                    break;
            }
        }
    }

    @Override
    public void showMessage(String msg) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void handleAuthFailure(String code, String msg) {
        super.handleAuthFailure(code, msg);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_myinvest_detailrepayplan);
        super.initViews();
        listView = (StaticListView) findViewById(R.id.lv_invest_orders_detailrepayplan);
        leaderLayout = (LinearLayout) findViewById(R.id.ll_repay_plan_leader);
        withdrawButton = (Button) findViewById(R.id.btn_repay_plan_to_withdraw);
        investButton = (Button) findViewById(R.id.btn_repay_plan_to_invest);
        guideText = (TextView) findViewById(R.id.tv_invest_orders_detail_guide);
        // The presenter is created here, so every presenter call in afterInitViews and the
        // listeners relies on initViews having run first.
        presenter = new RepayPlanPresenter(this);

        setTitleText("还款计划");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void afterInitViews() {
        Intent it = getIntent();
        bisId = it.getIntExtra("bisId", -1);
        orderId = it.getStringExtra("INTENT_KEY_MYINVEST_DETAILS_ORDERID");
        repayPlanList = new ArrayList<>();
        // The plan entries come as a serializable list extra; without it the list starts empty.
        if (it.getSerializableExtra("INTENT_KEY_MYINVEST_DETAILS_REPAYPLANLIST") != null) {
            repayPlanList.addAll((List<InvMyInvestDetailRepayPlanBean>) it.getSerializableExtra("INTENT_KEY_MYINVEST_DETAILS_REPAYPLANLIST"));
        }
        // The layout id 0 has no effect on rows, because the adapter inflates its own item layout.
        adapter = new RepayPlanAdapter(this, 0, repayPlanList);
        listView.setAdapter(adapter);
        // Needs orderId, set above; the presenter skips the request when it is empty.
        presenter.loadRepayPlan();
        // Requests resource type 33, the type showResources binds to the invest button.
        presenter.loadResources(String.valueOf(33));
        super.afterInitViews();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InvOrderDetailRepayPlanActivity.this.finish();
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends request type 4; the withdraw page opens only if that request succeeds,
                // through openWithdraw.
                presenter.loadOrderInfo(4);
            }
        });

    }


    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void openWithdraw() {
        // Called by the presenter after the order-info request succeeds.
        WithdrawIndexActivity.start(this, bisId);
    }
}
