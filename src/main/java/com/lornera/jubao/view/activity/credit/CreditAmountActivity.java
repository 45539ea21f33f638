/*
 * Shows the user's available and total credit amounts, a promote-status badge, and the user's
 * credit loan orders, with shortcuts to borrow, trade records, promotion and early repayment.
 * After the views exist and the listeners are set, four requests run one after another on
 * background runners, and each reply comes back through a shared handler keyed by message code.
 * The order is promote status (2), repay bill (1), loan info (3), then orders (4). A step only
 * starts the next when its reply succeeds. A StringHolder event on the EventBus clears the order
 * list and loads the orders again.
 */
package com.lornera.jubao.view.activity.credit;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CrediLoanOderListBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoBean;
import com.lornera.jubao.beans.credit.CreditLoanInfoListBean;
import com.lornera.jubao.beans.credit.CreditPromoteStatusBean;
import com.lornera.jubao.beans.credit.CreditQueryCreditOrderBean;
import com.lornera.jubao.beans.credit.CreditRepayBillBean;
import com.lornera.jubao.beans.credit.CreditqueryProductListBean;
import com.lornera.jubao.beans.credit.data.CreditLoanInfoDataBean;
import com.lornera.jubao.beans.credit.data.CreditPromoteStatusDataBean;
import com.lornera.jubao.beans.credit.data.CreditQueryOrderDataBean;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDataBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.StringHolder;
import com.lornera.jubao.model.ProductInfo;
import com.lornera.jubao.model.account.AccountRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.activity.TitleBarActivity;
import com.lornera.jubao.view.adapter.credit.CrediLoanOderListAdapter;
import com.lornera.jubao.view.widget.CircleProgress;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreditAmountActivity extends com.lornera.jubao.view.activity.TitleBarActivity implements View.OnClickListener {
    private LinearLayout borrowLayout;
    private LinearLayout tradeRecordLayout;
    private LinearLayout promoteLayout;
    private LinearLayout aheadRepayLayout;
    private TextView availAmountText;
    private TextView totalAmountText;
    private ListView orderListView;
    private TextView orderEmptyText;


    /**
     * Created in afterInitViews; every request passes it to AsyncTaskRunner, so no query can run
     * before afterInitViews.
     */
    private ActivityHandler handler;
    /**
     * Last non-empty order page received, kept by reference; the adapter never reads it.
     */
    private List<CrediLoanOderListBean> orderDataList;
    /**
     * The same list instance the adapter was built with, so addAll or clear plus
     * notifyDataSetChanged updates the rows in place.
     */
    private List<CrediLoanOderListBean> orderItems;
    private CrediLoanOderListAdapter orderAdapter;
    private ImageView promoteStatusImage;


    private int adapterType = 1;
    private CircleProgress amountProgress;
    /**
     * First entry of the loan-info reply; queryOrders reads its productId and productNo, so orders
     * can only load after a successful loan-info reply.
     */
    private CreditLoanInfoListBean loanInfo;
    private final CreditApi apiService = ServiceFactory.getCreditService();


    /**
     * Stored on both success and failure, so the borrow button can tell "not answered yet" (null)
     * from "failed" (show its error).
     */
    private LoadResult<CreditRepayBillBean> repayBillResponse;

    /**
     * Set only on a successful repay-bill reply, so it stays null after a failure or before any
     * reply.
     */
    private CreditRepayBillDataBean repayBillData;

    /**
     * The isRegistered guard prevents a second register call, which EventBus rejects with an
     * exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            // Clears every sticky event on the default bus, not just those posted for this screen.
            EventBus.getDefault().removeAllStickyEvents();
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_credit_amount);
        super.initViews();

        orderListView = (ListView) findViewById(R.id.lv_orderlist);
        View headerView = View.inflate(getBaseContext(), R.layout.amount_loan_header, null);
        borrowLayout = (LinearLayout) headerView.findViewById(R.id.ll_credit_amount_borrow);
        tradeRecordLayout = (LinearLayout) headerView.findViewById(R.id.ll_credit_amount_traderecord);
        promoteLayout = (LinearLayout) headerView.findViewById(R.id.ll_credit_amount_promoteamount);
        aheadRepayLayout = (LinearLayout) headerView.findViewById(R.id.ll_credit_amount_aheadrepay);
        amountProgress = (CircleProgress) headerView.findViewById(R.id.cp_amount);
        availAmountText = (TextView) headerView.findViewById(R.id.tv_value_amount);

        totalAmountText = (TextView) headerView.findViewById(R.id.tv_all_amount);
        promoteStatusImage = (ImageView) headerView.findViewById(R.id.credit_amount_img);
        orderEmptyText = (TextView) headerView.findViewById(R.id.tv_credit);
        // The header holds the progress ring, amount texts and the four shortcut buttons, so its
        // views are looked up on headerView rather than the activity.
        setTitleText("可用额度");
        // On older Android versions a header must be added before setAdapter, which is called
        // later in afterInitViews.
        orderListView.addHeaderView(headerView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_credit_amount_borrow://借款
                // Does nothing until the repay-bill response has arrived. A success with a null or
                // zero periodUnRepayAmount is treated as having no bill to repay.
                if (repayBillResponse == null) {
                    return;
                }
                if (repayBillResponse.success) {
                    if (repayBillData.periodUnRepayAmount == null || CommonUtil.formatDecimalFloor(repayBillData.periodUnRepayAmount).equals("0.00")) {
                        showLongToast("您当前暂无待还账单");
                        return;
                    }
                    EkIntent ekIntent = new EkIntent(CreditAmountActivity.this, CreditCurrentRepayActivity.class);
                    ekIntent.putExtra("flag", "1");
                    ekIntent.putExtra("loanStartTime", repayBillData.currentRepayDate);
                    startActivity(ekIntent);
                } else {
                    showToast(repayBillResponse.errorMessage);
                }

                break;
            case R.id.ll_credit_amount_traderecord://交易记录
                startActivity(new EkIntent(CreditAmountActivity.this, CreditTradingRecordActivity.class));
                break;
            case R.id.ll_credit_amount_promoteamount://提额
                startActivity(new EkIntent(CreditAmountActivity.this, CreditPromoteAmountActivity.class));
                break;
            case R.id.ll_credit_amount_aheadrepay://提前还款
                // Null until the repay-bill request has succeeded, so taps before then are
                // ignored.
                if (repayBillData == null) {
                    return;
                }
                // advanceCount 0 means nothing can be repaid early, and the same no-bill toast is
                // reused.
                if (repayBillData.advanceCount == 0) {
                    showLongToast("您当前暂无待还账单");
                } else {
                    startActivity(new EkIntent(CreditAmountActivity.this, CreditAheadRepayChoiceActivity.class));
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void afterInitViews() {
        super.afterInitViews();
        registerEventBus();
        // The adapter must be attached before any order reply arrives, because onOrderListResult
        // adds rows straight into orderItems.
        orderItems = new ArrayList<CrediLoanOderListBean>();
        orderAdapter = new CrediLoanOderListAdapter(CreditAmountActivity.this, R.layout.item_loan_amountorder, orderItems, adapterType);
        orderListView.setAdapter(orderAdapter);

        // The product passed in by the caller gives both amounts. The progress ring gets their
        // ratio, for example avail "3000" over sum "10000" gives 0.3.
        productBean = (CreditqueryProductListBean) getSerializableParam();


        //设置可用额度的总额度
        amountProgress.setProgress(Float.parseFloat(String.valueOf(Double.parseDouble(productBean.availCreditAmt) / Double.parseDouble(productBean.creditSumAmt))));
        availAmountText.setText(CommonUtil.formatDecimalFloor(productBean.availCreditAmt));
        totalAmountText.setText("总额度：" + CommonUtil.formatDecimalFloor(productBean.creditSumAmt));

        // A zero total shows the promote badge at once; onPromoteStatusResult may hide or show it
        // again later.
        if (CommonUtil.formatDecimalFloor(productBean.creditSumAmt).equals("0.00")) {
            promoteStatusImage.setVisibility(View.VISIBLE);
        }

        // Message codes match the second argument of each execute call: 1 repay bill, 2 promote
        // status, 3 loan info, 4 orders.
        handler = new ActivityHandler(this) {
            @Override
            public void handleMessage(Message msg) {

                // Runs for every reply, so the spinner started in queryPromoteStatus goes away on
                // the first reply, whichever branch follows.
                hideLoading();

                switch (msg.what) {
                    case 1:
                        onRepayBillResult(msg);
                        break;
                    case 2:
                        onPromoteStatusResult(msg);
                        break;
                    case 3:
                        onLoanInfoResult(msg);
                        break;
                    case 4:
                        onOrderListResult(msg);
                        break;
                    default:
                        break;
                }

            }
        };


    }

    /**
     * First step of the chain. On success it only continues to queryRepayBill; a failure stops the
     * chain with a toast.
     */
    private void onPromoteStatusResult(Message msg) {
        LoadResult<CreditPromoteStatusBean> response = (LoadResult<CreditPromoteStatusBean>) msg.obj;
        if (response.success) {
            CreditPromoteStatusDataBean promoteData = response.data.data;
            // The badge is hidden only when all four statuses equal "1"; any other value, such as
            // "0", keeps it visible.
            if (promoteData.userInfoStatus.equals("1") && promoteData.pubFundStatus.equals("1") && promoteData.insuranceStatus.equals("1") && promoteData.carrieroperatorStatus.equals("1")) {
                promoteStatusImage.setVisibility(View.GONE);
            } else {
                promoteStatusImage.setVisibility(View.VISIBLE);
            }
            queryRepayBill();
        } else {
            showToast(response.errorMessage);
        }

    }

    /**
     * Second step. The reply is cached for the borrow button before its outcome is checked, and
     * success moves on to queryLoanInfo.
     */
    private void onRepayBillResult(Message msg) {

        repayBillResponse = (LoadResult<CreditRepayBillBean>) msg.obj;

        if (repayBillResponse.success) {
            repayBillData = repayBillResponse.data.data;
            queryLoanInfo();
        } else {
            showToast(repayBillResponse.errorMessage);
        }


    }

    /**
     * Last step. Rows are appended rather than replaced, so a reload must clear orderItems first,
     * as userEventBus does.
     */
    private void onOrderListResult(Message msg) {
        hideLoading();
        LoadResult<CreditQueryCreditOrderBean> orderResponse = (LoadResult<CreditQueryCreditOrderBean>) msg.obj;
        if (orderResponse.success) {
            if (orderResponse.data.data != null) {
                CreditQueryOrderDataBean data = orderResponse.data.data;
                // A null data object changes nothing on screen, while an empty or null dataList
                // shows the empty text.
                if (data.dataList != null && data.dataList.size() > 0) {
                    orderEmptyText.setVisibility(View.GONE);
                    orderDataList = data.dataList;
                    orderItems.addAll(orderDataList);
                    orderAdapter.notifyDataSetChanged();

                } else {
                    orderEmptyText.setVisibility(View.VISIBLE);
                }
            }
        } else {
            hideLoading();
            showToast(orderResponse.errorMessage);
        }

    }

    /**
     * Third step. Only the first entry of dataList is used, and an empty list stops the chain with
     * a toast asking for product setup.
     */
    private void onLoanInfoResult(Message msg) {
        LoadResult<CreditLoanInfoBean> response = (LoadResult<CreditLoanInfoBean>) msg.obj;
        if (response.success) {
            CreditLoanInfoDataBean data = response.data.data;
            if (data.dataList != null && data.dataList.size() > 0) {
                loanInfo = data.dataList.get(0);
                queryOrders();
            } else {
                showToast("理财质押产品返回为空，请联系管理员配置");
            }
        } else {
            hideLoading();
            showToast(response.errorMessage);
        }

    }

    /**
     * Starts the chain and the only step that shows the loading indicator.
     */
    private void queryPromoteStatus() {
        showLoading();
        final String userId = getAppUser().owner.userId;

        DataLoader<CreditPromoteStatusBean, String> loader = new DataLoader<CreditPromoteStatusBean, String>() {
            @Override
            public LoadResult<CreditPromoteStatusBean> load(String param) {
                return apiService.queryPromoteStatus(param);
            }
        };


        // The userId given to the runner reaches load() as its param.
        new AsyncTaskRunner<CreditPromoteStatusBean, String>(handler, userId).execute(loader, 2);
    }

    /**
     * Called only from a successful promote-status reply, so its result updates the cached bill
     * data before loan info is fetched.
     */
    private void queryRepayBill() {
        AccountRequest ar = new AccountRequest();
        ar.userId = getAppUser().owner.userId;
        DataLoader<CreditRepayBillBean, AccountRequest> loader = new DataLoader<CreditRepayBillBean, AccountRequest>() {
            @Override
            public LoadResult<CreditRepayBillBean> load(AccountRequest param) {
                return apiService.fetchRepayBill(param);
            }
        };

        // Code 1 routes the reply to onRepayBillResult.
        new AsyncTaskRunner<CreditRepayBillBean, AccountRequest>(handler, ar).execute(loader, 1);
    }


    /**
     * Also called again from userEventBus, reusing the loanInfo from the last successful loan-info
     * reply.
     */
    private void queryOrders() {
        final String productId = loanInfo.productId;
        final String productNo = loanInfo.productNo;
        final String userId = getAppUser().owner.userId;
        DataLoader<CreditQueryCreditOrderBean, String> loader = new DataLoader<CreditQueryCreditOrderBean, String>() {
            @Override
            public LoadResult<CreditQueryCreditOrderBean> load(String param) {
                return apiService.queryCreditOrder(productId, productNo, userId);
            }
        };

        // The empty string param is ignored; load() uses the productId, productNo and userId
        // captured above.
        new AsyncTaskRunner<CreditQueryCreditOrderBean, String>(handler, "").execute(loader, 4);

    }

    /**
     * The current app user object is passed to the loader as its ProductInfo request.
     */
    private void queryLoanInfo() {
        DataLoader<CreditLoanInfoBean, ProductInfo> loader = new DataLoader<CreditLoanInfoBean, ProductInfo>() {
            @Override
            public LoadResult<CreditLoanInfoBean> load(ProductInfo param) {
                return apiService.fetchLoanInfo(param);
            }
        };

        new AsyncTaskRunner<CreditLoanInfoBean, ProductInfo>(handler, getAppUser()).execute(loader, 3);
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

        // All four header buttons share onClick, which switches on the view id.
        borrowLayout.setOnClickListener(this);
        tradeRecordLayout.setOnClickListener(this);
        promoteLayout.setOnClickListener(this);
        aheadRepayLayout.setOnClickListener(this);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position != 0) {
                    // With a header added, ListView wraps the adapter, so getItem on parent's
                    // adapter already offsets the position by the header row.
                    CrediLoanOderListBean orderItem = (CrediLoanOderListBean) parent.getAdapter().getItem(position);
                    EkIntent itent = new EkIntent(CreditAmountActivity.this, CreditBorrowLoanActivity.class);
                    itent.putParam(orderItem);
                    startActivity(itent);
                }
            }
        });

        // Starts the request chain; it needs the handler from afterInitViews.
        queryPromoteStatus();
    }

    /**
     * Runs on the main thread, so the list can be cleared and the adapter notified here before the
     * orders are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(StringHolder str) {
        orderItems.clear();
        orderAdapter.notifyDataSetChanged();
        queryOrders();
        Log.i("bus", "============================");
    }

    /**
     * Filled in afterInitViews from the serializable parameter and read only there.
     */
    private CreditqueryProductListBean productBean;
}
