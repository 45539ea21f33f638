/*
 * Lists the user's coupons with market status "1" in a pull-to-refresh list, paged by a zero-based
 * pageIndex. onCreateView finds the views first. initComponents then builds the row list, the
 * adapter and the handler. bindListeners needs all of these, hooks up the pull gestures and loads
 * page 0. loadCoupons shows the loading indicator, builds a CouponRequest from the current
 * pageIndex and runs it through AsyncTaskRunner with code 3. The handler hides loading, ends the
 * refresh and passes code-3 results to handleCouponMessage, which appends rows and advances
 * pageIndex.
 */
package com.lornera.jubao.view.fragment.credit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.ActivityHandler;
import com.lornera.jubao.appbase.AsyncTaskRunner;
import com.lornera.jubao.appbase.DataLoader;
import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.credit.CreditgetCouponBean;
import com.lornera.jubao.beans.credit.CreditgetCouponListBean;
import com.lornera.jubao.beans.credit.data.CreditgetCouponDataBean;
import com.lornera.jubao.credit.model.CouponRequest;
import com.lornera.jubao.service.ServiceFactory;
import com.lornera.jubao.net.service.CreditApi;
import com.lornera.jubao.view.adapter.credit.CreditCouponAdapter;
import com.lornera.jubao.view.fragment.AppBaseFrag;

import java.util.ArrayList;
import java.util.List;
import org.aspectj.lang.JoinPoint;

/**
 * 过期券的界面
 *
 */
@SuppressLint("ValidFragment")
public class CreditCouponOverdueListFrag extends AppBaseFrag {

    private final CreditApi service = ServiceFactory.getCreditService();

    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter. Pull-down clears it straight away; responses only ever
     * append to it.
     */
    private List<CreditgetCouponListBean> items;
    private CreditCouponAdapter adapter;
    /**
     * Holds the most recently built request; buildRequest overwrites it on every load.
     */
    private CouponRequest request;
    private ActivityHandler handler;
    private LinearLayout emptyLayout;
    /**
     * Next page to request. Each response that has rows adds one, and pull-down resets it to 0.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressWarnings("UnnecessaryLocalVariable")
        View view = inflater.inflate(R.layout.frag_credit_borrowrecord, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.lv_borrowrecord);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        return view;
    }

    @Override
    public void initComponents() {

        items = new ArrayList<>();
        // The adapter gets the same code "1" that buildRequest sends as marketStatusCode.
        adapter = new CreditCouponAdapter(getContext(), R.layout.item_credit_coupon2, items, "1");
        listView.setAdapter(adapter);

        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message hides loading and ends the refresh before dispatch, so a failure
                // or an unknown code still clears both.
                hideLoading();
                listView.onRefreshComplete();
                switch (msg.what) {
                    case 3:
                        handleCouponMessage(msg);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void bindListeners() {

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageIndex = 0;
                // Rows are cleared here, before the request, because handleCouponMessage never
                // clears and only appends page 0's rows.
                items.clear();
                adapter.notifyDataSetChanged();
                loadCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadCoupons();
            }
        });

        // Initial load starts from the first page.
        pageIndex = 0;
        loadCoupons();
    }

    private void loadCoupons() {
        showLoading();
        // The request captures pageIndex now, as a string, so a later change does not alter a
        // request already sent.
        final CouponRequest request = buildRequest();

        final DataLoader<CreditgetCouponBean, CouponRequest> loader = new DataLoader<CreditgetCouponBean, CouponRequest>() {
            @Override
            public LoadResult<CreditgetCouponBean> load(CouponRequest input) {
                return service.getCoupon(input);
            }
        };

        // Code 3 is the case the handler sends on to handleCouponMessage.
        new AsyncTaskRunner<CreditgetCouponBean, CouponRequest>(handler, request).execute(loader, 3);

    }


    private CouponRequest buildRequest() {
        request = new CouponRequest();
        request.userId = getAppHelper().owner.userId;
        // For example, pageIndex 2 is sent as "2".
        request.pageIndex = String.valueOf(pageIndex);
        request.marketStatusCode = "1";
        return request;
    }

    private void handleCouponMessage(Message msg) {
        @SuppressWarnings("unchecked")
        LoadResult<CreditgetCouponBean> result = (LoadResult<CreditgetCouponBean>) msg.obj;
        // A failure shows the error text and leaves the rows and pageIndex untouched.
        if (!result.success) {
            showToast(result.errorMessage);
        } else {

            CreditgetCouponDataBean data = result.data.data;
            // A null list and an empty list are treated the same. On page 0 only the empty layout
            // is shown; the list's visibility is not changed.
            if ((data.dataList == null || data.dataList.size() == 0) && pageIndex == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else if ((data.dataList == null || data.dataList.size() == 0) && pageIndex != 0) {
                emptyLayout.setVisibility(View.GONE);
                showToast("暂无更多记录");
            } else {
                // Appends the rows and advances the page. For example, the first response with
                // rows moves pageIndex from 0 to 1.
                items.addAll(data.dataList);
                adapter.notifyDataSetChanged();
                pageIndex++;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Enables both pull-down refresh and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /** The body the view-creation closure runs: the fragment's own onCreateView. */
    static View inflateView(CreditCouponOverdueListFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Delegates straight to onCreateView, so the views are found the same way whichever entry
        // point is used.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
