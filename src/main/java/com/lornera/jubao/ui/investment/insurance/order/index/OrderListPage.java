/*
 * Wraps one tab's pull-to-refresh RecyclerView, its adapter and an empty-state view. An adapter
 * observer switches between the list and the "no policies" view whenever the data set is reported
 * changed. The pull mode decides whether pull-down and pull-up gestures fire the refresh listener.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.insurance.model.InsuranceInfo;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;

import java.util.List;

public class OrderListPage {

    private Context context;
    private View pageView;
    private List<InsuranceInfo> insurances;
    private OrderListAdapter adapter;
    private PullToRefreshRecyclerView refreshView;
    private View emptyView;

    /**
     * Reacts only to onChanged, which notifyDataSetChanged in refresh sends; range notifications
     * would not toggle the empty view. Until the first such call, the list stays visible even when
     * empty.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ((ViewGroup) pageView).removeView(emptyView);
            if (adapter.getItemCount() > 0) {
                refreshView.setVisibility(View.VISIBLE);
            } else {
                refreshView.setVisibility(View.GONE);
                ((ViewGroup) pageView).addView(emptyView);
            }
        }
    };

    public OrderListPage(Context ctx, View pageView, List<InsuranceInfo> insurances) {
        this.context = ctx;
        this.pageView = pageView;
        this.insurances = insurances;

        refreshView = this.pageView.findViewById(R.id.rv_app_view_recylerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new OrderListAdapter(context, insurances, true);
        // BOTH lets pull-down refresh and pull-up load more.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.getRefreshableView().setLayoutManager(new LinearLayoutManager(context));
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10 dp gap above every row, including the first.
                outRect.top = CommonUtil.dpToPx(10.0F);
            }
        });
        initEmptyView();
    }

    private void initEmptyView() {
        // Inflated with no parent, so its root's layout attributes are not applied when it is
        // later added to pageView.
        emptyView = LayoutInflater.from(context).inflate(R.layout.view_listview_emptyview, null, false);
        TextView emptyDescView1 = emptyView.findViewById(R.id.list_emptyview_tv_desc1);
        emptyDescView1.setVisibility(View.VISIBLE);
        emptyDescView1.setText("暂无保单");
        emptyView.findViewById(R.id.view_emptyview_warning).setVisibility(View.GONE);

        adapter.registerAdapterDataObserver(emptyObserver);
    }

    public View getView() {
        return pageView;
    }

    public void setRefreshListener(PullToRefreshBase.OnRefreshListener2<RecyclerView> listener) {
        refreshView.setOnRefreshListener(listener);
    }

    public void setPullDisabled(boolean disabled) {
        // Disabling turns off both directions at once; enabling restores both.
        refreshView.setMode(disabled ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.BOTH);
    }

    public void refresh() {
        // Redraws the rows, which also fires the empty-view observer, and ends any running refresh
        // animation.
        adapter.notifyDataSetChanged();
        refreshView.onRefreshComplete();
    }

    public void stopRefreshing() {
        refreshView.onRefreshComplete();
    }
}
