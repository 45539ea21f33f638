/*
 * Lists the unpaid rows of the user's repayment plan, one page at a time, with pull-to-refresh in
 * both directions. requestRepayPlan starts a runner that calls fetchRepayPlanProfile for the
 * current pageIndex. The handler built in afterInitViews receives the LoadResult and passes it to
 * handleRepayPlan. That method drops settled items, replaces the rows on page 1 or appends them on
 * later pages, and advances pageIndex. pageIndex is shared state read by every request and reset
 * to 1 by onResume and pull-down. A page holding only settled items immediately triggers a request
 * for the next page.
 */
package com.lornera.jubao.view.activity.loan;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanRepayPlanItemBean;
import com.lornera.jubao.beans.loan.LoanRepayPlanProfileBean;
import com.lornera.jubao.model.bean.LoanDetail;
import com.lornera.jubao.model.bean.LoanSummary;
import com.lornera.jubao.net.service.LoanApi2;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.view.adapter.LoanRepayPlanAdapter;
import com.lornera.jubao.view.activity.TitleBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要还款
 */
public class LoanRepayWantActivity extends TitleBarActivity {

    private PullToRefreshListView listView;

    private LinearLayout emptyLayout;

    private ArrayList<LoanDetail> items;

    private LoanRepayPlanAdapter adapter;

    private ActivityHandler handler;

    private LoanApi2 service;

    /**
     * This is the 1-based page number that the next request asks for.
     */
    private int pageIndex;

    public LoanRepayWantActivity() {
        pageIndex = 1;
        service = ServiceFactory.getLoanService();
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_loan_repay_want);
        super.initViews();

        listView = (PullToRefreshListView) findViewById(R.id.listview_loan_repay_want);
        // BOTH enables pull-down as well as pull-up, so both callbacks of the OnRefreshListener2
        // set in initListeners can fire.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_ll);
        setTitleText("我要还款");
    }

    @Override
    protected void onResume() {
        // Resetting before the request means each return to the screen reloads from page 1 and
        // replaces the rows instead of appending.
        pageIndex = 1;
        super.onResume();
        requestRepayPlan();
    }

    @Override
    public void afterInitViews() {

        items = new ArrayList<LoanDetail>();

        adapter = new LoanRepayPlanAdapter(this, R.layout.repay_item, items);

        listView.setAdapter(adapter);

        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                // Every message stops the loading indicator and the refresh spinner, even one
                // whose what is not 1.
                hideLoading();
                listView.onRefreshComplete();
                if (msg.what == 1) {
                    handleRepayPlan(msg);
                }
            }
        };
    }

    /**
     * 处理还款计划；只显示未还款的（receiptStatus 不为 "2"）
     */
    private void handleRepayPlan(Message message) {
        // message.obj carries the LoadResult that the loader returned from fetchRepayPlanProfile.
        LoadResult loadResult = (LoadResult) message.obj;

        // On failure the list is left as it was and only the error message is shown.
        if (!loadResult.success) {
            showToast(loadResult.errorMessage);
        }
        else
        if (loadResult.data == null
                || ((LoanRepayPlanProfileBean) loadResult.data).repayPlanList == null
                || ((LoanRepayPlanProfileBean) loadResult.data).repayPlanList.items == null
                || ((LoanRepayPlanProfileBean) loadResult.data).repayPlanList.items.isEmpty()
                || ((LoanRepayPlanProfileBean) loadResult.data).repayPlanList.items.size() == 0
                ) {
            // An empty later page keeps the rows already loaded; only an empty first page, or an
            // empty page when no unpaid rows were found before it, shows the empty view.
            if (pageIndex <= 1 || items.isEmpty()) {
                showEmptyView();
            }
        }
        else {
            // only add unfinished plan to display
            List<LoanDetail> unfinishedPlanList = new ArrayList<LoanDetail>();
            int unFinishedCount = 0 ;

            for (LoanRepayPlanItemBean bean : ((LoanRepayPlanProfileBean) loadResult.data).repayPlanList.items) {
                LoanDetail loanDetail = service.convertPlanItem(bean) ;

                // Only items whose receiptStatus is not "2" are kept. For statuses "0", "2", "1"
                // the first and third become rows.
                if (!bean.receiptStatus.toString().equals("2")) {
                    unfinishedPlanList.add(loanDetail);
                }

                // count for unfinished plan
                if (loanDetail.term != null
                        && (loanDetail.term == 0 || loanDetail.term == 1)) {
                    unFinishedCount++;
                }
            }

            // When a page gives no unpaid rows, page 1 also clears the old rows so a refresh shows
            // nothing stale. The method then requests the next page, and this repeats until a page
            // has unpaid rows or comes back empty. Example: page 1 is all settled and page 2 is
            // empty, so items is empty and the empty view is shown.
            if (unfinishedPlanList == null || unfinishedPlanList.size() == 0) {
                // A page of only settled items moves on to the next page.
                if (pageIndex <= 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                pageIndex++;
                requestRepayPlan();
            }
            else {
                // The list is made visible again in case an earlier result switched to the empty
                // view.
                listView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                // Page 1 replaces the rows, later pages append. pageIndex advances after every
                // page that returned items.
                if (pageIndex <= 1) {
                    items.clear();
                }
                items.addAll(unfinishedPlanList);
                adapter.notifyDataSetChanged();
                pageIndex++;
            }
        }
    }

    private void requestRepayPlan() {
        // load reads the pageIndex field when it runs, not when the loader is created. The param
        // it receives is the LoanSummary given to the runner.
        DataLoader<LoanRepayPlanProfileBean, LoanSummary> loader = new DataLoader<LoanRepayPlanProfileBean, LoanSummary>() {

            @Override
            public LoadResult<LoanRepayPlanProfileBean> load(LoanSummary param) {
                return service.fetchRepayPlanProfile(param.uid, pageIndex);
            }

        };
        // The runner gets the handler created in afterInitViews and the current user's detail,
        // whose uid identifies whose plan is fetched.
        AsyncTaskRunner<LoanRepayPlanProfileBean, LoanSummary> runner = new AsyncTaskRunner<LoanRepayPlanProfileBean, LoanSummary>(
                handler, getAppUser().detail);
        showLoading();
        // The handler acts only on messages whose what is 1, the same value passed here.
        runner.execute(loader, 1);
    }

    /**
     * Hides the list and shows the empty layout. The rows in items are left untouched.
     */
    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {

        setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoanRepayWantActivity.this.finish();
            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down restarts at page 1; pull up asks for the current pageIndex, advanced
                // after the last page that returned items.
                pageIndex = 1;
                requestRepayPlan();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the page after the last one that returned unpaid rows, without
                // resetting items.
                requestRepayPlan();
            }

        });
    }
}
