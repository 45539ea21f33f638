/*
 * Shows one borrow record, received as the screen's serializable parameter, and loads its
 * repayment summary and its electronic contract in the background. afterInitViews fills the static
 * texts, sets the repay button's visibility and creates the handler. initListeners wires the
 * clicks and starts the summary load, so it depends on that handler already existing. Both loads
 * go through AsyncTaskRunner with the handler and a message code, 1 for the summary and 2 for the
 * contract, and the handler routes each result to its own method. Records with recordType "2" and
 * recordStatus "4" get placeholder text instead of dates, a hidden repay-record link and no
 * contract.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanContractBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.bean.BorrowRecordItem;
import com.lornera.jubao.model.bean.LoanRepayStats;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.io.Serializable;

/**
 * 借款详情界面Activity
 */

public class LoanBorrowDetailActivity extends TitleBarActivity {
    @BindView(R.id.tv_borrow_detail_amount)
    TextView tvBorrowDetailAmount;
    @BindView(R.id.textView7)
    TextView textView7;
    @BindView(R.id.textView8)
    TextView textView8;//日期
    @BindView(R.id.textView9)
    TextView textView9;//还款方式
    @BindView(R.id.textView10)
    TextView textView10;//借款合同

    @BindView(R.id.textView11)
    TextView textView11;//剩余金额
    @BindView(R.id.textView12)
    TextView textView12;//还款金额
    @BindView(R.id.textView13)
    TextView textView13;//代还金额
    @BindView(R.id.textView14)
    TextView textView14;
    @BindView(R.id.btn_loan_borrow_credit_next)
    Button btnLoanBorrowCreditNext;
    @BindView(R.id.lastDate_tv)
    TextView lastDateTv;
    @BindView(R.id.textView)
    TextView textView;
    //借款信息
    private BorrowRecordItem loanInfo;
    /**
     * Obtained once when the activity object is created and shared by both background loaders.
     */
    private LoanApi2 loanService = ServiceFactory.getLoanService();
    private ActivityHandler handler;
    /**
     * Set only when the summary load succeeds; the repay-record click checks it for null, so that
     * link does nothing until the summary arrives.
     */
    private LoanRepayStats borrowSummary;
    /**
     * After a successful load it refers to the same object as borrowSummary; it is used only to
     * fill the amount texts.
     */
    private LoanRepayStats pendingSummary;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_borrow_detail);
        super.initViews();
        // Binding comes after setContentView so that the annotated view ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitleText("借款详情");
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        // The parameter is cast without a check, so anything other than a BorrowRecordItem throws
        // here, and a null record fails on the next line.
        loanInfo = (BorrowRecordItem)getSerializableParam();
        if( loanInfo.endDate != null && !loanInfo.endDate.isEmpty() ) {
           // The end date is parsed with the yyyy-MM-dd pattern and re-rendered as year年month月day.
           lastDateTv.setText("最后还款日期："+CommonUtil.formatDate(CommonUtil.parseDate(loanInfo.endDate, "yyyy-MM-dd"), "yyyy年MM月dd"));
        }else {
            lastDateTv.setText("最后还款日期：暂无记录");
        }
        Log.i("未还本金=========","+++++++++"+loanInfo.unpaidPrincipal);
        // If unpaidPrincipal is null, the formatted text is replaced right after with "0.00".
        tvBorrowDetailAmount.setText(CommonUtil.formatDecimalFloor(loanInfo.unpaidPrincipal));
        if(loanInfo.unpaidPrincipal == null){
            tvBorrowDetailAmount.setText("0.00");
        }
        textView7.setText(CommonUtil.formatAmount(loanInfo.principal));
            // Only loanStatus "2", "3" or "4" turns the button on; any other value leaves the
            // visibility the layout gave it.
            if (loanInfo.loanStatus != null){
                switch (loanInfo.loanStatus){
                    case "2":
                        btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                        break;
                    case "4":
                        btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                        break;
                }
            }
            
            // This switch runs after the loanStatus one, so repayStatus "2" hides the button even
            // when loanStatus showed it.
            if (loanInfo.repayStatus != null) {
                switch (loanInfo.repayStatus) {
                    case "0":
                        btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                        break;

                    case "1":
                        btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                        break;
                    case "2":
                        btnLoanBorrowCreditNext.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                                                                    
            }
        
        //该状态下借款时间显示暂无记录
        if (loanInfo.recordType.equals("2") && loanInfo.recordStatus.equals("4")){
            textView8.setText("暂无记录");
        }else{
            // recordType and recordStatus are dereferenced above without null checks. In the
            // normal case the two raw date strings are joined with 至, and a null date prints as
            // "null".
            textView8.setText(loanInfo.startDate+"至"+loanInfo.endDate);
        }


        // Switching on a null repayMethod throws. Values other than "0", "1" and "2" leave
        // textView9 unchanged.
        switch (loanInfo.repayMethod){
            case "0":
                textView9.setText("等本等息");
                break;
            case "1":
                textView9.setText("随借随还");
                break;
            case "2":
                textView9.setText("按日还息到期还本");
                break;

        }

        // The what codes match those passed to runner.execute: 1 from loadBorrowDetail and 2 from
        // loadContract. Any other code is ignored.
        handler = new ActivityHandler(this){
            @Override
            public void handleMessage(Message msg) {
                switch(msg.what){
                    case 1:
                        handleDetailMessage(msg);
                        break;
                    case 2:
                        handleContractMessage(msg);
                        break;
                }
            }
        };
        
        if (loanInfo.repayStatus != null) {
                 switch (loanInfo.repayStatus) {
                     case "0":
                         btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                         break;
         
                     case "1":
                         btnLoanBorrowCreditNext.setVisibility(View.VISIBLE);
                         break;
     
                     default:
                         break;
                 }

             }

    }

    private void handleDetailMessage(Message msg){
        // msg.obj carries the LoadResult that the summary DataLoader returned.
        LoadResult res = (LoadResult)msg.obj;
        //隐藏余额
        if (loanInfo.recordType.equals("2") && loanInfo.recordStatus.equals("4")) {
            // For the special record, the load result is ignored entirely, including any error,
            // and the repay-record link is hidden.
            textView14.setVisibility(View.GONE);
        } else {
            if (!res.success) {
                //错误信息展示
                showToast(res.errorMessage);
            } else {
                pendingSummary = (LoanRepayStats)res.data;
                borrowSummary = (LoanRepayStats) res.data;
                textView11.setText(CommonUtil.formatAmount(pendingSummary.balance));
                //剩余本金为空或0时隐藏
                if(pendingSummary.balance == null||CommonUtil.formatAmount(pendingSummary.balance).equals("0.00")){
                    textView14.setVisibility(View.GONE);
                }
                textView12.setText(CommonUtil.formatAmount(pendingSummary.principal));
                textView13.setText(CommonUtil.formatAmount(pendingSummary.interest));
            }

        }
    }

    private void handleContractMessage(Message msg){
        LoadResult res = (LoadResult)msg.obj;
        // Called first so that the spinner shown by loadContract goes away in every branch,
        // including the special-record and error branches.
        hideLoading();
        //该状态下合同尚未生成
        if (loanInfo.recordType.equals("2") && loanInfo.recordStatus.equals("4")){
            showToast("合同暂未生成，请稍后查看");
        }else{
            if(!res.success){
                showToast(res.errorMessage);
            }else{
                // A successful result with null data or an empty url opens nothing and shows no
                // message.
                if(res.data != null && !CommonUtil.isEmpty(((LoanContractBean)res.data).url)) {
                    openUrlZoom("电子合同", ((LoanContractBean)res.data).url);
                    Log.i("url","==="+((LoanContractBean)res.data).url );
                }
            }
        }
    }

    /**
     * The loader fetches repayment records for loanInfo under the current user's id. Code 1 sends
     * the result to handleDetailMessage.
     */
    private void loadBorrowDetail() {
        DataLoader dl = new DataLoader<LoanRepayStats, BorrowRecordItem>(){
            @Override
            public LoadResult<LoanRepayStats> load(BorrowRecordItem param) {
                // The user id is read inside load on each call, not captured when the loader is
                // built.
                String userId = getAppUser().owner.userId;
                return loanService.fetchRepayRecord(param, userId);
            }
        };

        new AsyncTaskRunner<LoanRepayStats, BorrowRecordItem>(handler, loanInfo).execute(dl, 1);
    }

    public void loadContract(BorrowRecordItem param) {
        DataLoader dl = new DataLoader<LoanContractBean, BorrowRecordItem>(){
            @Override
            public LoadResult<LoanContractBean> load(BorrowRecordItem param) {
                String userId = getAppUser().owner.userId;
                // The contract is looked up by user id together with the record's loanNo and
                // loanId.
                return loanService.fetchContractProfile(userId, param.loanNo, param.loanId);
            }
        };

        AsyncTaskRunner runner = new AsyncTaskRunner<LoanRepayStats, BorrowRecordItem>(handler, param);
        // The loading indicator goes up before the task starts; handleContractMessage takes it
        // down when the result arrives.
        showLoading();
        runner.execute(dl, 2);
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Starting the load here relies on the handler that afterInitViews created.
        loadBorrowDetail();
        //查看还款记录
        textView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(borrowSummary != null) {
                    EkIntent intent = new EkIntent(LoanBorrowDetailActivity.this, LoanBorrowRepayRecordActivity.class);
                    // repayRecords is cast to Serializable so that it can travel as the next
                    // screen's parameter.
                    intent.putParam((Serializable) borrowSummary.repayRecords);
                    startActivity(intent);
                }
            }
        });

        //借款合同
        textView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new contract request and shows the loading indicator again.
                loadContract(loanInfo);
            }
        });

        //立即还款
        btnLoanBorrowCreditNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EkIntent intent = new EkIntent(LoanBorrowDetailActivity.this, LoanRepayImmdActivity.class);
                intent.putParam(loanInfo);
                // The repay screen receives the whole record as its parameter plus the int extra
                // "flag" set to 1.
                intent.putExtra("flag", 1);
                startActivity(intent);

            }
        });
    }
}
