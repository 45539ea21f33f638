/*
 * Shows one loan's details: bank card, submit time, amount, repayment status, and a list of
 * installments, each of which opens a fee breakdown dialog. After the views are bound,
 * afterInitViews builds the list adapter over the repayPlans field and an ActivityHandler, then
 * starts a background load by loanApplyId. The result comes back as message 1, and
 * handleLoadResult appends the plans and fills the summary. The summary counts pending plans from
 * the same list the adapter shows, and recordDetail, kept from the load, is passed on when the
 * receipt info link is tapped.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.beans.credit.CreditBorrowRecordDetailBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowRecordDetailDataBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowRecordDetailListDataBean;
import com.lornera.jubao.beans.credit.data.CreditBorrowRepayPlanListBean;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.BorrowRepayPlanAdapter;
import com.lornera.jubao.view.widget.RatioDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款交易详情
 */
public class CreditBorrowDetailActivity extends TitleBarActivity {
    @BindView(R.id.img_credit_trade_img)
    ImageView imgCreditTradeImg;

    @BindView(R.id.tv_credit_trade_borrow_amount)
    TextView tvCreditTradeBorrowAmount;

    @BindView(R.id.tv_borrow_bankcard)
    TextView tvBorrowBankcard;

    @BindView(R.id.tv_borrow_date)
    TextView tvBorrowDate;

    @BindView(R.id.lv_repayplan_list)
    ListView lvRepayplanList;

    @BindView(R.id.credit_borrow_record_img)
    ImageView creditBorrowRecordImg;
    @BindView(R.id.credit_borrow_record_flag)
    TextView creditBorrowRecordFlag;
    @BindView(R.id.credit_receipt_info)
    TextView creditReceiptInfo;

    /**
     * Dialog views, looked up again each time a plan dialog is built, so they point only at the
     * latest dialog.
     */
    private TextView dismissText;
    private RelativeLayout overdueFeeLayout;
    private TextView overdueFeeText;
    private RelativeLayout serverFeeLayout;
    private TextView serverFeeText;
    private TextView interestText;
    private TextView repayAmountText;
    private TextView dialogTitleText;

    private ActivityHandler handler;
    /**
     * Shared by the adapter and showBorrowSummary. The adapter holds this same list, so it is
     * filled in place and never replaced.
     */
    private List<CreditBorrowRepayPlanListBean> repayPlans;
    private BorrowRepayPlanAdapter repayPlanAdapter;

    /**
     * Read from the launching intent's "loanApplyId" extra and sent, with the user's product code,
     * to queryBorrowRecord.
     */
    private String loanApplyId;

    private final CreditApi borrowService = ServiceFactory.getCreditService();
    /**
     * Null until a load succeeds, then set from the response's inner data.
     */
    private CreditBorrowRecordDetailDataBean recordDetail;

    /**
     * Runs on the handler for message code 1, and msg.obj is the LoadResult the loader returned.
     * On failure it only shows a toast with the error message.
     */
    private void handleLoadResult(Message msg) {
        LoadResult<CreditBorrowRecordDetailBean> result = (LoadResult<CreditBorrowRecordDetailBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            recordDetail = result.data.data;
            List<CreditBorrowRecordDetailListDataBean> list = recordDetail.LoanRecordRespPojo;
            // This local shadows the field of the same name: the local is the server's list, and
            // the field is the list the adapter shows.
            List<CreditBorrowRepayPlanListBean> repayPlans = recordDetail.repayPlanList;
            // With no repay plans, nothing is added and showBorrowSummary still fills the bank card,
            // date, amount and status views.
            if (repayPlans == null) {
                repayPlans = new ArrayList<>();
            }
            // Appends into the adapter's own list and notifies it. showBorrowSummary counts from
            // this list, so it must run after the append.
            this.repayPlans.addAll(repayPlans);
            repayPlanAdapter.notifyDataSetChanged();
            showBorrowSummary(list, recordDetail);
        }
    }

    /**
     * Builds a new dialog on each click, points the dialog fields at its views, fills them, then
     * shows it. fillDialogFields depends on these lookups being done first.
     */
    private void showRepayPlanDialog(CreditBorrowRepayPlanListBean repayPlan) {
        final RatioDialog dialog = new RatioDialog(this, R.layout.dialog_credit_perdetail, 0.9, 0.0);
        View dialogview = dialog.getContentView();
        dismissText = (TextView) dialogview.findViewById(R.id.tv_dialog_dismissm);
        overdueFeeText = (TextView) dialogview.findViewById(R.id.repayOverdueFee);
        overdueFeeLayout = (RelativeLayout) dialogview.findViewById(R.id.rl_repayOverdueFee);
        serverFeeLayout = (RelativeLayout) dialogview.findViewById(R.id.rl_serverFee);
        serverFeeText = (TextView) dialogview.findViewById(R.id.tv_serverFee);
        interestText = (TextView) dialogview.findViewById(R.id.tv_interest);
        repayAmountText = (TextView) dialogview.findViewById(R.id.tv_repayAmt);
        dialogTitleText = (TextView) dialogview.findViewById(R.id.tv_title);
        fillDialogFields(repayPlan);
        dialog.show();

        // The close text dismisses only this dialog instance, captured as the final local.
        dismissText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showBorrowSummary(List<CreditBorrowRecordDetailListDataBean> list, CreditBorrowRecordDetailDataBean data) {
        // Shows the bank name plus the account's last four characters; for example, bank name B
        // with an account ending in 5678 gives B(5678).
        tvBorrowBankcard.setText(data.bankName + "(" + data.account.substring(data.account.length() - 4, data.account.length()) + ")");
        // submitDate is converted to a string and formatted as year-month-day hour:minute.
        tvBorrowDate.setText(CommonUtils.formatTimestamp(String.valueOf(data.submitDate), "yyyy-MM-dd HH:mm"));
        tvCreditTradeBorrowAmount.setText(CommonUtil.formatDecimalFloor(data.loanAmount));
        // Counts plans whose status is "1" as still to repay; statuses 1, 2, 1 give 2, and the
        // flag reads 2期待还.
        int notBackNum = 0;
        for (int i = 0; i < repayPlans.size(); i++) {
            if (repayPlans.get(i).repayPlanStatus.equals("1")) {
                notBackNum += 1;
            }
        }
        // With nothing pending, the record image is hidden and the flag turns green and reads 已还清.
        // Otherwise the image keeps its layout visibility.
        if (notBackNum == 0) {
            creditBorrowRecordImg.setVisibility(View.GONE);
            creditBorrowRecordFlag.setText("已还清");
            creditBorrowRecordFlag.setTextColor(getResources().getColor(R.color.springgreen));
        } else {
            creditBorrowRecordFlag.setText(notBackNum + "期待还");
        }
    }

    private void fillDialogFields(CreditBorrowRepayPlanListBean repayPlan) {
        // The title shows the installment number; for example, currentNum 3 gives 第3期. Every
        // amount is floor-formatted with a 元 suffix.
        dialogTitleText.setText("第" + repayPlan.currentNum + "期");
        interestText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayInterest) + "元");
        repayAmountText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayPrincipal) + "元");
        overdueFeeText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayOverdueFee) + "元");
        serverFeeText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayManagementFee) + "元");
        // The overdue fee row is shown only when the fee is non-null and its floor-formatted value
        // is not "0.00". A fee that formats as 0.00 hides the row.
        if(repayPlan.leftRepayOverdueFee == null || CommonUtil.formatDecimalFloor(repayPlan.leftRepayOverdueFee).equals("0.00")){
            overdueFeeLayout.setVisibility(View.GONE);
        }else{
            overdueFeeLayout.setVisibility(View.VISIBLE);
            overdueFeeText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayOverdueFee) + "元");
        }
        // The management fee row follows the same rule.
        if(repayPlan.leftRepayManagementFee==null || CommonUtil.formatDecimalFloor(repayPlan.leftRepayManagementFee).equals("0.00")){
            serverFeeLayout.setVisibility(View.GONE);
        }else{
            serverFeeLayout.setVisibility(View.VISIBLE);
            serverFeeText.setText(CommonUtil.formatDecimalFloor(repayPlan.leftRepayManagementFee) + "元");
        }
    }

    private void loadBorrowDetail() {
        // The loading indicator stays up until the handler receives a message, since hideLoading
        // runs first there.
        showLoading();
        DataLoader<CreditBorrowRecordDetailBean, String> loader = new DataLoader<CreditBorrowRecordDetailBean, String>() {
            @Override
            public LoadResult<CreditBorrowRecordDetailBean> load(String param) {
                // Runs in the background. The empty param is ignored, and the id and product code
                // are read when load runs.
                return borrowService.queryBorrowRecord(loanApplyId,
                        CreditBorrowDetailActivity.this.getAppUser().productCode);
            }
        };
        AsyncTaskRunner<CreditBorrowRecordDetailBean, String> runner = new AsyncTaskRunner<CreditBorrowRecordDetailBean, String>(
                handler, "");
        // The 1 here matches the case the handler routes to handleLoadResult.
        runner.execute(loader, 1);
    }

    @Override
    public void initViews() {
        // The layout is set before super.initViews and ButterKnife.bind, so the bound ids exist
        // when they are looked up.
        setContentView(R.layout.activity_credit_borrow_detail);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("借款交易详情");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        loanApplyId = getIntent().getStringExtra("loanApplyId");
        // The list and adapter are created before the load starts, so handleLoadResult always has
        // a list to append to.
        repayPlans = new ArrayList<>();
        repayPlanAdapter = new BorrowRepayPlanAdapter(this, R.layout.item_credit_repay_bill_detail, repayPlans);
        lvRepayplanList.setAdapter(repayPlanAdapter);
        // The handler must exist before loadBorrowDetail, which hands it to the task runner.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Hides loading for every message, including failures and unknown codes.
                hideLoading();
                switch (msg.what) {
                    case 1:
                        handleLoadResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };
        loadBorrowDetail();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvRepayplanList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter at the clicked position, so it is the plan shown
                // in that row.
                CreditBorrowRepayPlanListBean repayPlan = (CreditBorrowRepayPlanListBean) parent.getAdapter().getItem(position);
                showRepayPlanDialog(repayPlan);
            }
        });
        creditReceiptInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EkIntent intent = new EkIntent(CreditBorrowDetailActivity.this,
                        CreditReceiptInfoActivity.class);
                // Passes the detail kept by handleLoadResult; before a successful load, that value
                // is null.
                intent.putParam(recordDetail);
                startActivity(intent);
            }
        });
    }
}
