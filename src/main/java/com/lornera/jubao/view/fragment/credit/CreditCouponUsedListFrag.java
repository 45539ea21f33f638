/*
 * Lists the user's coupons with market status "3" in a pull-to-refresh list, paged by a zero-based
 * pageIndex. onCreateView finds the views first. initComponents then builds the row list, the
 * adapter and the handler. bindListeners needs all of these, hooks up the pull gestures and loads
 * page 0. loadCoupons builds a CouponRequest from the current pageIndex and runs it through
 * AsyncTaskRunner with code 2. The handler hides loading, ends the refresh and passes code-2
 * results to handleCouponMessage. That method switches between the list and the empty layout,
 * appends rows and advances pageIndex.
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
 * 已使用券的界面
 */
@SuppressLint("ValidFragment")
public class CreditCouponUsedListFrag extends AppBaseFrag {


    private final CreditApi service = ServiceFactory.getCreditService();
    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter. Pull-down clears it before requesting; responses only
     * append.
     */
    private List<CreditgetCouponListBean> items;
    private CreditCouponAdapter adapter;
    /**
     * Holds the most recently built request; buildRequest replaces it on every load.
     */
    private CouponRequest request;
    private ActivityHandler handler;
    private LinearLayout emptyLayout;
    /**
     * Next page to request. Each response with rows adds one, and pull-down resets it to 0.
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
        // The adapter gets the same code "3" that buildRequest sends as marketStatusCode.
        adapter = new CreditCouponAdapter(getContext(), R.layout.item_credit_coupon1, items, "3");
        listView.setAdapter(adapter);

        handler = new ActivityHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Every message hides loading and ends the refresh before dispatch, so a failure
                // or an unknown code still clears both.
                hideLoading();
                listView.onRefreshComplete();
                switch (msg.what) {
                    // Code 2 is the code loadCoupons passes to execute.
                    case 2:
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
                // Rows are cleared here, because the response handler only appends; page 0's rows
                // then land in an empty list.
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
        // The request captures pageIndex now, as a string, so later changes do not affect a
        // request already sent.
        final CouponRequest request = buildRequest();

        final DataLoader<CreditgetCouponBean, CouponRequest> loader = new DataLoader<CreditgetCouponBean, CouponRequest>() {
            @Override
            public LoadResult<CreditgetCouponBean> load(CouponRequest input) {
                return service.getCoupon(input);
            }
        };

        // The loader sends the given request unchanged to the credit service, and the result comes
        // back tagged with code 2.
        new AsyncTaskRunner<CreditgetCouponBean, CouponRequest>(handler, request).execute(loader, 2);
    }

    private CouponRequest buildRequest() {
        request = new CouponRequest();
        request.userId = getAppHelper().owner.userId;
        // For example, pageIndex 1 is sent as "1".
        request.pageIndex = String.valueOf(pageIndex);
        request.marketStatusCode = "3";
        return request;
    }

    /**
     * On failure, shows the error text and changes nothing else. On success, picks one of three
     * cases by whether the list has rows and whether this is the first page.
     */
    private void handleCouponMessage(Message msg) {

        @SuppressWarnings("unchecked")
        LoadResult<CreditgetCouponBean> result = (LoadResult<CreditgetCouponBean>) msg.obj;
        if (!result.success) {
            showToast(result.errorMessage);
        } else {

            CreditgetCouponDataBean data = result.data.data;
            // A null list and an empty list are treated the same. On page 0 the list is hidden and
            // the empty layout takes its place.
            if ((data.dataList == null || data.dataList.size() == 0) && pageIndex == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else if ((data.dataList == null || data.dataList.size() == 0) && pageIndex != 0) {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                showToast("暂无更多记录");
            } else {
                // Makes the list visible again in case an earlier empty first page hid it, then
                // appends rows and advances pageIndex, for example from 0 to 1.
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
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
    static View inflateView(CreditCouponUsedListFrag fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint joinPoint) {
        // Delegates straight to onCreateView, so the views are found the same way whichever entry
        // point is used.
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }
}
