/*
 * Builds one pull-to-refresh page of stable investment orders for a pager, wrapping a RecyclerView
 * that uses StableOrderListAdapter. The page's tab index becomes its title and, through toApiType,
 * the adapter's type. Pulling up at the end reports the tab to the listener, and bindData then
 * refreshes the list and ends the refresh state. The order list handed in is the same object the
 * adapter reads, so new rows appear only once its owner has changed that list.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.appbase.adapter.PageView;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.beans.InvMyInvestProfileBean;
import com.lornera.jubao.view.widget.LineItemDecoration;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.List;

public class StableOrderPage implements PageView {

    private Context context;
    private StableOrderListAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    private List<InvMyInvestOrderBean> orders;
    private View rootView;
    private int pageType;

    public StableOrderPage(Context context, List<InvMyInvestOrderBean> orders, int pageType) {
        this.context = context;
        this.orders = orders;
        this.pageType = pageType;
        initView();
    }

    /**
     * Maps tab 1 to 2 and every other tab to 1, e.g. tab 0 gives 1; the presenter uses the same
     * mapping for its request types.
     */
    public static int toApiType(int tab) {
        return tab==1 ? 2 : 1;
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_app_recylerview,null,false);
        refreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.rv_app_view_recylerview);
        // Only pulling up from the end triggers loading; setLoadDisabled switches between this
        // mode and DISABLED.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(context));
        refreshView.getRefreshableView().addItemDecoration(new LineItemDecoration(
                ContextCompat.getColor(context, R.color.primary_line_gray_thick)));
        adapter = new StableOrderListAdapter(context, orders,toApiType(pageType));
        refreshView.getRefreshableView().setAdapter(adapter);
    }


    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void setPageListener(final BasePagerAdapter.PageListener listener) {
        adapter.setOnItemClickListener(listener);
        // Pull-down does nothing, as the mode never enables it; pull-up passes this page's tab
        // index to the listener.
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                if(listener != null){
                   listener.onPageSelected(pageType);
                }
            }
        });
    }

    @Override
    public void bindData(InvMyInvestProfileBean data) {
        adapter.setNoMore(false);
        // A null or empty batch, or one whose size is not a multiple of 10, marks the end; e.g. 15
        // orders sets noMore while 10 leaves it false. data.orders is only measured here, never
        // added to the list.
        if (data == null || data.orders == null || data.orders.size() == 0 || data.orders.size() % 10 >0) {
            adapter.setNoMore(true);
        }
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();

    }

    public void setLoadDisabled(boolean flag) {
        if (refreshView != null) {
            refreshView.setMode(flag ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public String getTitle() {

        return pageType ==0 ? "持有项目" : "历史项目";
    }
}
