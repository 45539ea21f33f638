/*
 * Shows the first tab: a list of the user's self-chosen P2P orders that loads more on pull-up,
 * plus a link to the history screen. onCreateView builds the list, its adapter and a history
 * presenter that uses this fragment as its view. initComponents and bindListeners both use those
 * fields, so onCreateView must run first. Loaded pages go into the orders list that the adapter
 * displays: showOrders replaces its contents and appendOrders adds to them. Tapping an order opens
 * a detail screen chosen by its product type.
 */
package com.lornera.jubao.ui.investment.p2p.order.chose;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.investment.p2p.order.history.P2pHistoryActivity;
import com.lornera.jubao.ui.investment.p2p.order.history.P2pHistoryPresenter;
import com.lornera.jubao.ui.investment.p2p.order.history.P2pHistoryView;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.ui.investment.stable.order.index.StableOrderListAdapter;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvMyInvestMonthActivity;
import com.lornera.jubao.view.activity.InvMyInsureDetailActivity;
import com.lornera.jubao.view.activity.InvMyInvestHalfMonthDetailActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class P2pOrderChoseFrag extends AppBaseFrag implements P2pHistoryView {

    private PullToRefreshRecyclerView recyclerView;

    /**
     * Passed to the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<InvMyInvestOrderBean> orders = new ArrayList<>();
    private StableOrderListAdapter adapter;

    private P2pHistoryPresenter historyPresenter;

    private LinearLayout historyLayout;

    @Override
    public void showProfile(InvMyInvestProfileBean profile) {

    }

    @Override
    public void appendOrders(List<InvMyInvestOrderBean> list) {
        // Cleared first so a new page can turn loading back on. With the modulo test, 10 or 20
        // items leave more to load, while 0, 7 or 13 mark the end.
        adapter.setNoMore(false);
        // Less than a full page of 10 means there is nothing more to load.
        if (list == null || list.size() == 0 || list.size() % 10 > 0)
            adapter.setNoMore(true);
        // A null page is treated as empty and leaves the list as it is.
        if (list != null)
            orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showOrders(List<InvMyInvestOrderBean> list) {
        adapter.setNoMore(false);
        // Same end-of-data rule as appendOrders, but the old orders are cleared before the new
        // ones are added.
        if (list == null || list.size() == 0 || list.size() % 10 > 0)
            adapter.setNoMore(true);
        orders.clear();
        if (list != null)
            orders.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefreshComplete() {
        recyclerView.onRefreshComplete();
    }

    @Override
    public void disableRefresh() {
        // Turns off every pull gesture, including pull-up paging.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initComponents() {
        // Loads the first page once the views and presenter from onCreateView exist.
        historyPresenter.loadFirstPage(1);
    }

    @Override
    public void bindListeners() {
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            // Pull-down is ignored; the mode set in onCreateView only allows pulling from the end.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pulling from the bottom requests the next page, which arrives through
                // appendOrders.
                historyPresenter.loadNextPage(1);
            }
        });
        // The adapter reports a tapped item through onPageDataChanged with that order as the
        // argument; onPageSelected is not used.
        adapter.setOnItemClickListener(new BasePagerAdapter.PageListener() {
            @Override
            public void onPageSelected(int selected) {

            }

            @Override
            public void onPageDataChanged(Object obj) {
                openOrderDetail((InvMyInvestOrderBean) obj);
            }
        });
        historyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history link opens the separate history screen.
                EkIntent ekIntent = new EkIntent(getActivity(), P2pHistoryActivity.class);
                startActivity(ekIntent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_invest_p2p_chose_list, container, false);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_invest_order_chose_list);
        // Only pull-up from the end of the list is enabled, which drives paging.
        recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts a 1 dp gap above every item.
                outRect.top = CommonUtil.dpToPx(1.0F);
            }
        });
        adapter = new StableOrderListAdapter(getContext(), orders, 1);
        recyclerView.getRefreshableView().setAdapter(adapter);
        // Created here, not in initComponents, so the presenter exists before the first page is
        // requested.
        historyPresenter = new P2pHistoryPresenter(this);
        historyLayout = (LinearLayout) view.findViewById(R.id.p2p_list_history_ll);
        return view;
    }

    private void openOrderDetail(InvMyInvestOrderBean order) {
        // Orders with no product type are ignored.
        if (order == null || order.productType == null) return;

        // Types 3 and 5 open the monthly screen with orderId and the type as a string. Type 4 uses
        // bhOrderID instead of orderId, type 1 opens the plain detail screen, and type 6 opens the
        // insurance detail. Any other type opens nothing.
        if (order.productType == 3 || order.productType == 5) {
            EkIntent ekIntent = new EkIntent(getActivity(), InvMyInvestMonthActivity.class);
            ekIntent.putExtra("INTENT_KEY_PARAM_COMMEN", order.orderId);
            ekIntent.putExtra("key_myinvest_month_product_type", "" + order.productType);
            startActivityForUser(ekIntent, true);
        } else if (order.productType == 4) {
            EkIntent ekIntent = new EkIntent(getActivity(), InvMyInvestHalfMonthDetailActivity.class);
            ekIntent.putExtra("INTENT_KEY_PARAM_COMMEN", order.bhOrderID);
            startActivityForUser(ekIntent, true);
        } else if (order.productType == 1) {
            EkIntent intent = new EkIntent(getActivity(), InvMyInvestDetailActivity.class);
            intent.putExtra("INTENT_KEY_PARAM_COMMEN", order.orderId).putExtra("productType", 2);
            startActivity(intent);
        } else if (order.productType == 6) {
            EkIntent ekIntent = new EkIntent(getActivity(), InvMyInsureDetailActivity.class);
            ekIntent.putExtra("INTENT_KEY_PARAM_COMMEN", order.orderId);
            startActivityForUser(ekIntent, true);
        }
    }
}
