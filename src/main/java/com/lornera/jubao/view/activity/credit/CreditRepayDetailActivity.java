/*
 * Shows the details of one repayment period together with its bill list. afterInitViews reads the
 * flag extra and the request arguments, chooses the normal or overdue layout, sets up the list and
 * handler, and then requests the details; the result fills the list and the amount texts.
 * Pull-to-refresh empties the list and requests again, and the payment button only closes the
 * screen. The flag value "3" selects overdue mode throughout: it decides which layout is visible,
 * which texts are filled and which overdue parameter is sent to the server.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditrepayDetailBean;
import com.lornera.jubao.beans.credit.data.CreditRepayBillBeanListBean;
import com.lornera.jubao.beans.credit.data.CreditRepayDetailDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.model.RepayRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CreditRepayPlanListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:还款详情
 */
public class CreditRepayDetailActivity extends TitleBarActivity {

    @BindView(R.id.lv_credit_paydetail)
    PullToRefreshListView lvCreditPaydetail;
    @BindView(R.id.tv_repaydate)
    TextView tvRepaydate;
    @BindView(R.id.ll_repaydetailtop_onduty)
    LinearLayout llRepaydetailtopOnduty;//正常期的显示内容
    @BindView(R.id.tv_repay_overdue_amount)
    TextView tvRepayOverdueAmount;//逾期还款金额
    @BindView(R.id.tv_overdue_interest)
    TextView tvOverdueInterest;//逾期罚息
    @BindView(R.id.ll_repaydetailtop_overdue)
    LinearLayout llRepaydetailtopOverdue;//逾期期的显示内容
    @BindView(R.id.tv_flag)
    TextView tvFlag;//还款类型的显示
    @BindView(R.id.tv_real_paymentamount)
    TextView tvRealPaymentamount;//本期剩余应还金额
    @BindView(R.id.tv_credit_currentDoneRepayAmt)
    TextView tvCreditCurrentDoneRepayAmt;//本期已还
    @BindView(R.id.bt_payment)
    Button btPayment;
    @BindView(R.id.tv_repaymsg)
    TextView tvRepaymsg;
    /**
     * Loan number and invoice IDs for the query, taken from the serializable parameter the screen
     * was started with.
     */
    private RepayRequest repayArgs;
    /**
     * Must be non-null, because applyFlagVisibility and showRepayDetail call equals on it
     * directly.
     */
    private String flag;
    private ActivityHandler handler;
    private List<CreditRepayBillBeanListBean> billList;
    private CreditRepayPlanListAdapter adapter;
    /**
     * Holds "1" in overdue mode and "0" otherwise; applyFlagVisibility sets it, and every detail
     * request sends it.
     */
    private String overdueFlag;
    private final CreditApi service = ServiceFactory.getCreditService();


    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_repay_detail);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("还款详情");
    }


    @Override
    public void afterInitViews() {
        super.afterInitViews();
        flag = getIntent().getStringExtra("flag");
        repayArgs = (RepayRequest) getSerializableParam();
        // Has to run before loadDetail, because it sets overdueFlag, which the request reads.
        applyFlagVisibility();
        // 初始化列表
        billList = new ArrayList<>();
        // billList is handed to the adapter here and afterwards is only changed in place, never
        // reassigned.
        adapter = new CreditRepayPlanListAdapter(this, R.layout.item_credit_repay_detail, billList);
        lvCreditPaydetail.setAdapter(adapter);
        //处理异步消息
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // The isFinishing check skips hiding the loading indicator once the screen is
                // closing. The refresh indicator is completed for every message, so it also stops
                // after a failure.
                if (!isFinishing()) hideLoading();
                lvCreditPaydetail.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        handleDetailResult(msg);
                        break;
                    default:
                        break;
                }
            }

        };

        //加载数据
        loadDetail();
    }


    @Override
    public void initListeners() {
        super.initListeners();


        // 返回键监听
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //还款按钮
        btPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //下拉列表监听
        lvCreditPaydetail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first is needed because handleDetailResult appends; without it, a
                // refresh that returns 3 bills would leave 6 rows.
                billList.clear();
                adapter.notifyDataSetChanged();
                loadDetail();
            }
        });

    }

    /**
     * 处理还款详情结果
     *
     * @param msg
     */
    private void handleDetailResult(Message msg) {
        LoadResult<CreditrepayDetailBean> result = (LoadResult<CreditrepayDetailBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            //数据处理
            CreditRepayDetailDataBean data = result.data.data;
            List<CreditRepayBillBeanListBean> billBeen = data.repayBillBeanList;
            // When the server returns no bill list, the list keeps its current contents (empty
            // after a refresh), and the amounts are still shown.
            if (billBeen != null) {
                //把还款计划放入集合
                billList.addAll(billBeen);
                adapter.notifyDataSetChanged();
            }
            showRepayDetail(data);
        }
    }

    /**
     * 绑定还款详细信息数据
     *
     * @param data
     */
    private void showRepayDetail(CreditRepayDetailDataBean data) {
        // fixDay is concatenated as it is, so a null value appears as the text "null".
        tvRepaydate.setText("每月" +  data.fixDay + "日为还款日") ;
        tvRepaymsg.setText("请于还款日主动操作还款，以免因银行卡余额不足或银行限制等原因导致扣款失败从而产生逾期罚息。");
        //flag为3时按逾期处理
        if (flag.equals("3")) {
            //逾期：显示逾期金额和罚息
            tvRepayOverdueAmount.setText(CommonUtil.formatDecimalFloor(data.leftRepayAmt));
            tvOverdueInterest.setText(CommonUtil.formatDecimalFloor(data.overdueFee));
            // In overdue mode, leftRepayAmt fills both the overdue amount above and this remaining
            // amount.
            tvRealPaymentamount.setText(CommonUtil.formatDecimalFloor(data.leftRepayAmt));
            tvCreditCurrentDoneRepayAmt.setText("本期已还" + CommonUtil.formatDecimalFloor(data.currentDoneRepayAmt));

        } else {
            //正常期：只显示本期金额
            tvRealPaymentamount.setText(CommonUtil.formatDecimalFloor(data.leftRepayAmt));
            tvCreditCurrentDoneRepayAmt.setText("本期已还" + CommonUtil.formatDecimalFloor(data.currentDoneRepayAmt));
        }

    }

    /**
     * 通过flag决定显示的布局
     */
    private void applyFlagVisibility() {

        //flag为3时按逾期处理
        if (flag.equals("3")) {
            //显示逾期金额的布局   ，正式期信息不显示
            overdueFlag = "1";
            // In either branch exactly one of the two header layouts is visible.
            llRepaydetailtopOnduty.setVisibility(View.GONE);
            llRepaydetailtopOverdue.setVisibility(View.VISIBLE);

        } else {
            //显示当前日期和金额的布局
            overdueFlag = "0";
            llRepaydetailtopOnduty.setVisibility(View.VISIBLE);
            llRepaydetailtopOverdue.setVisibility(View.GONE);

        }

    }
    /**
     * 加载还款详情
     */
    private void loadDetail() {
        showLoading();
        // The loader reads the user, repayArgs and overdueFlag when load runs, not when loadDetail
        // is called.
        DataLoader<CreditrepayDetailBean, String> loader = new DataLoader<CreditrepayDetailBean, String>() {
            @Override
            public LoadResult<CreditrepayDetailBean> load(String arg) {
                //根据flag判断是否为逾期还款
                return service.queryRepayDetail(getAppUser().owner.userId, repayArgs.loanNo, overdueFlag, repayArgs.loanInvoiceIds);
            }
        };
        // This loader ignores its argument; code 1 routes the result to handleDetailResult.
        new AsyncTaskRunner<CreditrepayDetailBean, String>(handler, "").execute(loader, 1);
    }

}
