/*
 * Shows the signed-in user's current repayment bill and sends the user from it to the repayment
 * screens. afterInitViews builds a handler and then calls loadBill; pulling down to refresh
 * reloads the bill the same way. loadBill and loadSchedule each run a CreditApi call through
 * AsyncTaskRunner with a request code. The handler dispatches each result by that code to
 * onBillResult or onScheduleResult. The loaded bill is kept in a field that the payment button and
 * the schedule and prepayment rows read; they do nothing until a bill has loaded, and they send
 * the user to overdue repayment first whenever an overdue amount is present.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditOnScheduleRepayBean;
import com.lornera.jubao.beans.credit.CreditRepayBillBean;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDataBean;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDataBean;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.widget.ListMenuItem;

import java.util.List;

/**
 * 还款
 */

public class CreditRepayActivity extends TitleBarActivity implements View.OnClickListener {
    @BindView(R.id.tv_payment_credit)
    TextView tvPaymentCredit;
    @BindView(R.id.tv_payment_description)
    TextView tvPaymentDescription;
    @BindView(R.id.bt_payment)
    Button btPayment;
    @BindView(R.id.li_payments_on_schedule)
    ListMenuItem liPaymentsOnSchedule;
    @BindView(R.id.li_prepayment)
    ListMenuItem liPrepayment;
    @BindView(R.id.li_overdue_payment)
    ListMenuItem liOverduePayment;
    @BindView(R.id.root_credit_main)
    PullToRefreshScrollView rootCreditMain;
    /**
     * The last bill that loaded successfully; null until the first bill response succeeds, and a
     * failed reload keeps the previous value.
     */
    private CreditRepayBillDataBean bill;
    /**
     * Created in afterInitViews and passed to every AsyncTaskRunner, so no load may start before
     * it exists.
     */
    private ActivityHandler handler;
    private final CreditApi api = ServiceFactory.getCreditService();

    @Override
    public void initViews() {
        // The layout is set before super.initViews and ButterKnife.bind so that the bound view ids
        // can be found in it.
        setContentView(R.layout.activity_credit_repay);
        super.initViews();
        ButterKnife.bind(this);
        setTitleText("还款");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();

        // Every response clears both the loading overlay and the pull-to-refresh indicator before
        // dispatching, so a failed load also stops both indicators. Codes 1 and 2 match the values
        // that loadBill and loadSchedule pass to execute.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                hideLoading();
                rootCreditMain.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        onBillResult(msg);
                        break;
                    case 2:
                        onScheduleResult(msg);
                        break;
                }
            }
        };

        // Runs only after the handler is assigned, because the runner delivers its result to that
        // handler.
        loadBill();
    }

    /**
     * On success, opens the bill choice screen with the whole schedule data, unless its bill list
     * is null or empty; in that case only a toast is shown. On failure, shows the result's error
     * message.
     */
    private void onScheduleResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (result.success) {
            CreditOnScheduleRepayBean response = (CreditOnScheduleRepayBean) result.data;
            CreditOnScheduleRepayDataBean data = response.data;
            List<CreditScheduleBillBean> scheduleBillBeanList = data.ScheduleBillBean;
            if (scheduleBillBeanList == null || scheduleBillBeanList.size() == 0) {
                showToast("您当前暂无待还账单");
            } else {
                EkIntent intent = new EkIntent(this, CreditChooseCurrentRepayActivity.class);
                intent.putParam(data);
                startActivity(intent);
            }
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * Stores the bill before showing it, so the click handlers act on the same data the screen
     * displays.
     */
    private void onBillResult(Message msg) {
        LoadResult result = (LoadResult) msg.obj;
        if (result.success) {
            CreditRepayBillBean response = (CreditRepayBillBean) result.data;
            CreditRepayBillDataBean data = response.data;
            this.bill = data;
            showBill(data);
        } else {
            showToast(result.errorMessage);
        }
    }

    /**
     * A null period amount, or one whose floored format is exactly "0.00", disables the payment
     * button. The same rule applied to the overdue amount hides the overdue row; otherwise the row
     * shows that amount in red.
     */
    private void showBill(CreditRepayBillDataBean data) {
        //校验待还金额,控制按钮是否可点
        if (data.periodUnRepayAmount == null || CommonUtil.formatDecimalFloor(data.periodUnRepayAmount).equals("0.00")) {
            btPayment.setEnabled(false);
        } else {
            btPayment.setEnabled(true);
        }
        // The large text shows the floored amount, while the description concatenates the amount
        // field unformatted.
        tvPaymentCredit.setText(CommonUtil.formatDecimalFloor(data.periodUnRepayAmount));
        tvPaymentDescription.setText("账单总额(共" + data.periodCount + "笔)：" + data.periodUnRepayAmount + "元");
        liPaymentsOnSchedule.setInfo("查看还款计划");
        liPrepayment.setInfo(data.advanceCount + "笔未还");
        if (data.overdueUnRepayAmount == null || CommonUtil.formatDecimalFloor(data.overdueUnRepayAmount).equals("0.00")) {
            liOverduePayment.setVisibility(View.GONE);
        } else {
            liOverduePayment.setVisibility(View.VISIBLE);
            liOverduePayment.setInfo("逾期金额" + data.overdueUnRepayAmount + "元");
            liOverduePayment.setInfoTextColor(ContextCompat.getColor(this, R.color.red));
        }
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
        btPayment.setOnClickListener(this);
        liPaymentsOnSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first successful bill load are ignored.
                if (bill == null) {
                    return;
                }
                // Overdue debt must be cleared first, so the dialog offers the overdue repayment
                // screen instead of loading the schedule.
                if (bill.overdueUnRepayAmount != null && !CommonUtil.formatDecimalFloor(bill.overdueUnRepayAmount).equals("0.00")) {
                    showOverdueDialog();
                } else {
                    loadSchedule();
                }
            }
        });
        liPrepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bill == null) {
                    return;
                }
                if (bill.overdueUnRepayAmount != null && !CommonUtil.formatDecimalFloor(bill.overdueUnRepayAmount).equals("0.00")) {
                    showOverdueDialog();
                    return;
                }
                // This is checked after the overdue rule, so a user with overdue debt sees the
                // dialog even when there are no advance bills.
                if (bill.advanceCount == 0) {
                    showLongToast("您当前暂无待还账单");
                    return;
                }
                EkIntent intent = new EkIntent(CreditRepayActivity.this, CreditAheadRepayChoiceActivity.class);
                startActivity(intent);
            }
        });
        // Opens the repayment screen with flag "3", the same target the overdue dialog uses,
        // without looking at bill.
        liOverduePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //前往还款页面
                EkIntent intent = new EkIntent(CreditRepayActivity.this, CreditCurrentRepayActivity.class);
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });
        // Only pulling down reloads the bill, and each reload shows the loading overlay again.
        rootCreditMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadBill();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    private void showOverdueDialog() {
        // The tip's button opens the repayment screen with flag "3", the same as the overdue row.
        showDialogWithTip("温馨提示", "您当前有逾期借款，请先还清逾期借款", "确定", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //前往还款页面
                EkIntent intent = new EkIntent(CreditRepayActivity.this, CreditCurrentRepayActivity.class);
                intent.putExtra("flag", "3");
                startActivity(intent);
            }
        });
    }

    /**
     * Queries the current user's on-schedule bills; execute is given code 2, which the handler
     * routes to onScheduleResult.
     */
    private void loadSchedule() {
        showLoading();
        AccountRequest request = new AccountRequest();
        // Requires a signed-in user whose owner is set, since userId is read from it directly.
        request.userId = getAppUser().owner.userId;
        DataLoader dataLoader = new DataLoader<CreditOnScheduleRepayBean, AccountRequest>() {
            @Override
            public LoadResult<CreditOnScheduleRepayBean> load(AccountRequest request) {
                return api.queryOnScheduleRepay(request);
            }
        };
        new AsyncTaskRunner<CreditOnScheduleRepayBean, AccountRequest>(handler, request).execute(dataLoader, 2);
    }

    /**
     * Fetches the current user's bill; execute is given code 1, which the handler routes to
     * onBillResult.
     */
    private void loadBill() {
        showLoading();
        AccountRequest request = new AccountRequest();
        request.userId = getAppUser().owner.userId;

        DataLoader loader = new DataLoader<CreditRepayBillBean, AccountRequest>() {
            @Override
            public LoadResult<CreditRepayBillBean> load(AccountRequest request) {
                return api.fetchRepayBill(request);
            }
        };
        new AsyncTaskRunner<CreditRepayBillBean, AccountRequest>(handler, request).execute(loader, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_payment:
                if (bill == null) {
                    return;
                }
                // Same overdue rule as the rows: a non-null amount that does not format to "0.00"
                // shows the dialog instead of continuing.
                if (bill.overdueUnRepayAmount != null && !CommonUtil.formatDecimalFloor(bill.overdueUnRepayAmount).equals("0.00")) {
                    showOverdueDialog();
                    return;
                }
                EkIntent intent = new EkIntent(CreditRepayActivity.this, CreditCurrentRepayActivity.class);
                // Unlike the overdue path, this passes flag "1" and the bill's current repayment
                // date as loanStartTime.
                intent.putExtra("flag", "1");
                intent.putExtra("loanStartTime", bill.currentRepayDate);
                startActivity(intent);
                break;
        }
    }

}
