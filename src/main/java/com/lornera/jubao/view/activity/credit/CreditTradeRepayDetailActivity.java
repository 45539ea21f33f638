/*
 * Shows one repayment record's status, total amount, bank branch with the account's last four
 * characters, and repayment time. afterInitViews reads the record passed in as a serializable
 * parameter, creates the handler, shows loading and calls loadDetail. The loader queries the
 * detail by user id and the record's orderId, and the result reaches the handler as message 1. The
 * handler hides loading for every message, then onRepayResult either toasts the error or fills the
 * views through showDetail.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.beans.credit.CreditRepayRecordDetailBean;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordDetailDataBean;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordDetailListBean;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordListBean;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.List;

public class CreditTradeRepayDetailActivity extends TitleBarActivity {
    /**
     * Obtained once per activity from ServiceFactory and used only inside the background loader.
     */
    private final CreditApi creditService = ServiceFactory.getCreditService();
    /**
     * Set in afterInitViews from the screen's parameter; loadDetail's loader reads its orderId, so
     * it must be set before loadDetail runs.
     */
    private CreditRepayRecordListBean recordBean;
    /**
     * Created in afterInitViews just before loadDetail, which hands it to AsyncTaskRunner so the
     * result comes back as a message.
     */
    private ActivityHandler handler;

    /**
     * 还款状态
     */
    @BindView(R.id.tv_repayStatus)
    TextView tvRepayStatus;

    /**
     * 还款金额
     */
    @BindView(R.id.tv_credit_trade_borrow_amount)
    TextView tvCreditTradeBorrowAmount;

    /**
     * 还款信息
     */
    @BindView(R.id.tv_credit_trade_repay_detail_bankcard)
    TextView tvCreditTradeRepayDetailBankcard;

    /**
     * 还款日期
     */
    @BindView(R.id.tv_credit_trade_repay_detail_date)
    TextView tvCreditTradeRepayDetailDate;

    /**
     * Runs for message 1. On failure only the error message is shown as a toast, otherwise the
     * loaded detail.
     */
    private void onRepayResult(Message msg) {

        LoadResult result = (LoadResult) msg.obj;

        if (!result.success) {
            showToast(result.errorMessage);
        } else {
            // The response wrapper's data field carries both the shown values and the list of
            // detail rows, so the same object is unwrapped twice.
            showDetail(((CreditRepayRecordDetailBean) result.data).data,((CreditRepayRecordDetailBean) result.data).data.RepayRecordDetailBean);
        }

    }

    private void showDetail(CreditRepayRecordDetailDataBean data, List<CreditRepayRecordDetailListBean>repayRecordDetailBean) {
        tvRepayStatus.setText(data.repayStatusCn);

        tvCreditTradeBorrowAmount.setText(CommonUtil.formatDecimalFloor(data.repayAmountTotal));
        // Keeps only the last four characters of repayAccount. With branch "B" and account
        // "12345678" the text is "B(5678)". An account shorter than four characters makes
        // substring throw.
        tvCreditTradeRepayDetailBankcard.setText(data.branchName + "(" + data.repayAccount.substring(data.repayAccount.length() - 4, data.repayAccount.length()) + ")");
        // repayDate is turned into its string form before formatting as year-month-day
        // hour:minute.
        tvCreditTradeRepayDetailDate.setText(CommonUtils.formatTimestamp(String.valueOf(data.repayDate), "yyyy-MM-dd HH:mm"));
    }

    /**
     * 载入账单详情
     */
    private void loadDetail() {

        DataLoader<CreditRepayRecordDetailBean, String> loader = new DataLoader<CreditRepayRecordDetailBean, String>() {
            @Override
            public LoadResult<CreditRepayRecordDetailBean> load(String param) {
                // userId and orderId are read when the loader runs in the background, not when
                // it is created.
                return creditService.queryRepayRecordDetail(getAppUser().owner.userId,
                      recordBean.orderId);
            }
        };

        // The 1 here is the message code matched by the handler's switch. The empty string is the
        // loader's param, which load ignores.
        new AsyncTaskRunner<CreditRepayRecordDetailBean, String>(handler, "").execute(loader, 1);

    }


    /**
     * 初始化页面
     */
    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_trade_repay_detail);
        super.initViews();

        // Runs after setContentView so the generated binder can find the ids in the inflated
        // layout.
        ButterKnife.bind(this);

        setTitleText("还款交易详情");

    }

    /**
     * 初始化数据
     */
    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The caller must pass a CreditRepayRecordListBean as the parameter; any other type fails
        // this cast.
        recordBean = (CreditRepayRecordListBean) getSerializableParam();
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Hides the indicator shown before loadDetail, whatever the message code.
                hideLoading();

                switch (msg.what) {
                    case 1:
                        onRepayResult(msg);
                        break;
                }
            }
        };
        showLoading();
        loadDetail();
    }

    /**
     * 设置返回获取按钮监听
     */
    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }
}
