/*
 * Lists the on-schedule repayment bills and lets the user refresh them by pulling down.
 * afterInitViews first fills scheduleBills from the CreditOnScheduleRepayDataBean launch parameter
 * so rows show at once. It then builds the handler and starts a background load. loadRepayList
 * queries the credit service with the current user's id through AsyncTaskRunner, passing code 1,
 * which the handler routes to handleRepayResult. That method refills scheduleBills in place, the
 * same list the adapter holds, and writes the repayment day into the list header.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.view.View;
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
import com.lornera.jubao.beans.credit.CreditOnScheduleRepayBean;
import com.lornera.jubao.beans.credit.data.CreditOnScheduleRepayDataBean;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.CreditChooseCurrentRepayAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 按期还款的选择界面
 */
public class CreditChooseCurrentRepayActivity extends TitleBarActivity {

    /**
     * Obtained once per activity instance and reused by every load.
     */
    private final CreditApi service = ServiceFactory.getCreditService();

    private CreditChooseCurrentRepayAdapter adapter;
    private ActivityHandler handler;
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll, never reassigned. A reassigned list would leave the adapter showing stale rows.
     */
    private List<CreditScheduleBillBean> scheduleBills;
    private TextView headerTitle;
    private TextView headerMsg;

    @BindView(R.id.lv_credit_paymentonscheduler)
    PullToRefreshListView lvCreditPaymentonscheduler;

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.activity_choose_current_repay);
        ButterKnife.bind(this);
        setTitleText("按期还款");

        View headerView = View.inflate(getBaseContext(),R.layout.payment_on_schedler_header,null);
        headerTitle = (TextView)headerView.findViewById(R.id.credit_onschedler_header_title);
        headerMsg = (TextView)headerView.findViewById(R.id.credit_onschedler_header_msg);
        ListView lv = lvCreditPaymentonscheduler.getRefreshableView();
        // The header is added to the inner ListView before setAdapter runs in afterInitViews,
        // which older Android versions require. It also shifts item positions by one.
        lv.addHeaderView(headerView);
        // Only pull-down refresh is enabled, which is why onPullUpToRefresh is left empty.
        lvCreditPaymentonscheduler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        scheduleBills = new ArrayList<>();
        CreditOnScheduleRepayDataBean data = (CreditOnScheduleRepayDataBean) getSerializableParam();
        // Unlike handleRepayResult, there is no null check here. A null data object or null list
        // throws NullPointerException.
        List<CreditScheduleBillBean> list = data.ScheduleBillBean;
        scheduleBills.addAll(list);
        adapter = new CreditChooseCurrentRepayAdapter(
                this, R.layout.item_credit_choose_current_repay, this.scheduleBills);
        lvCreditPaymentonscheduler.setAdapter(adapter);


        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every message, whatever its code, first stops the loading spinner and the
                // pull-to-refresh indicator.
                hideLoading();
                lvCreditPaymentonscheduler.onRefreshComplete();
                switch (msg.what) {
                    case 1:
                        handleRepayResult(msg);
                        break;
                    default:
                        break;
                }
            }
        };

        loadRepayList();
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
        lvCreditPaymentonscheduler.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Each pull reloads the full list. showLoading is called in loadRepayList, and the
                // handler hides it when the result arrives.
                loadRepayList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }


    private void  handleRepayResult(Message msg){
        // Unchecked cast that relies on the runner putting a LoadResult of
        // CreditOnScheduleRepayBean into msg.obj.
        LoadResult<CreditOnScheduleRepayBean> loadResult = (LoadResult<CreditOnScheduleRepayBean>) msg.obj;
        if (loadResult.success) {
            CreditOnScheduleRepayDataBean data = loadResult.data.data;
            List<CreditScheduleBillBean> list = data.ScheduleBillBean;
            // A null list shows a toast and keeps the previous rows and header. An empty list
            // takes the else branch and clears the rows.
            if (list == null) {
                showToast("暂无记录");
            } else {
                // For example, a fixDay of 15 produces 每月15日为还款日.
                headerTitle.setText("每月" + data.fixDay +"日为还款日");
                headerMsg.setText("请于还款日主动操作还款，以免因银行卡余额不足或银行限制等原因导致扣款失败从而产生逾期罚息。");
                scheduleBills.clear();
                scheduleBills.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else {
            // On failure the error message is shown and the list stays as it was.
            showToast(loadResult.errorMessage);
        }
    }

    private void loadRepayList(){
        showLoading();
        AccountRequest request = new AccountRequest();
        // getAppUser().owner must be non-null. The user id is the only request field set.
        request.userId = getAppUser().owner.userId;

        DataLoader<CreditOnScheduleRepayBean,AccountRequest> loader = new DataLoader<CreditOnScheduleRepayBean, AccountRequest>(){
            @Override
            public LoadResult<CreditOnScheduleRepayBean> load(AccountRequest param) {
                return service.queryOnScheduleRepay(param);
            }
        };
        // The runner is built with the handler field, so the handler must be assigned before
        // loadRepayList is first called.
        AsyncTaskRunner runner = new AsyncTaskRunner<CreditOnScheduleRepayBean, AccountRequest>(handler,request);
        // Code 1 matches the handler case that calls handleRepayResult.
        runner.execute(loader, 1);
    }
}
