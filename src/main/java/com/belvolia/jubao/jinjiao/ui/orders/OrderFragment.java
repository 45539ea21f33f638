/*
 * Lists the user's orders of one type, chosen by the "type" argument, in a pull-to-refresh
 * RecyclerView that pulls from both ends. Pulls and the first load call OrderPresenter, which
 * answers through the OrderView callbacks showOrderList and finishRefresh. For type 1, each row
 * shows a remaining-time countdown driven by the adapter's one-second timer. onStop cancels that
 * timer, and the next type-1 load that has rows restarts it. When a countdown ends, this tab
 * reloads, and so does the host JJMyOrderActivity's tab at index 2.
 */
package com.belvolia.jubao.jinjiao.ui.orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvolia.jubao.base.ui.BaseFragment;
import com.belvolia.jubao.jinjiao.R;
import com.belvolia.jubao.jinjiao.util.MoneyUtil;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.JjRefreshRecyclerView;
import com.belvolia.jubao.jinjiao.ui.RecyclerView.RecyclerViewHelper;
import com.belvolia.jubao.jinjiao.ui.orders.orderdetail.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-标签页
 */

public class OrderFragment extends BaseFragment<OrderPresenter> implements OrderView {
    private JjRefreshRecyclerView listView;
    private OrderPresenter presenter = new OrderPresenter(this);
    private OrderListAdapter adapter;
    private View footerView;
    private View emptyView;
    public int type;
    /**
     * These are separate objects because setting one span again on the same text moves it rather
     * than adding a second range.
     */
    private ForegroundColorSpan labelSpan, hourSpan, minuteSpan, secondSpan;

    /**
     * Colors the first occurrence of each marker in msg. Each marker must appear in msg, since
     * otherwise indexOf gives -1 and the range is invalid.
     */
    private SpannableString highlightCountdown(String msg, String label, String hour, String minute, String second) {
        SpannableString msp = new SpannableString(msg);
        msp.setSpan(labelSpan, msg.indexOf(label), msg.indexOf(label) + label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(hourSpan, msg.indexOf(hour), msg.indexOf(hour) + hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(minuteSpan, msg.indexOf(minute), msg.indexOf(minute) + minute.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(secondSpan, msg.indexOf(second), msg.indexOf(second) + second.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;

    }

    /**
     * Stores type in the arguments; onCreate reads it back into the type field.
     */
    public static OrderFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        OrderFragment orderFragment = new OrderFragment();
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    private OrderListAdapter createAdapter() {
        // Starts with an empty list; rows arrive through replaceData and appendData.
        adapter = new OrderListAdapter(R.layout.jinjiao_item_my_order_list, new ArrayList<OrderListBean>()) {
            protected void bindItem(BaseViewHolder holder, OrderListBean item) {
                holder.setText(R.id.jj_tv_my_invest_title, item.projectName)
                        .setText(R.id.jj_tv_my_invest_status, item.orderTypeName)
                        .setText(R.id.jj_tv_my_invest_date_value, item.startInterestDate);
                // Status 1 is orange, 2 is green, and any other value is gray.
                switch (item.orderStatus) {
                    case 1:
                        holder.setTextColor(R.id.jj_tv_my_invest_status, ContextCompat.getColor(OrderFragment.this.getContext(), R.color.jj_txt_my_invest_list_orange));
                        break;
                    case 2:
                        holder.setTextColor(R.id.jj_tv_my_invest_status, ContextCompat.getColor(OrderFragment.this.getContext(), R.color.jj_txt_my_invest_list_green));
                        break;
                    default:
                        holder.setTextColor(R.id.jj_tv_my_invest_status, ContextCompat.getColor(OrderFragment.this.getContext(), R.color.jj_txt_gray_mid));
                        break;
                }
                if (item.orderAmount != null)
                    holder.setText(R.id.jj_tv_my_invest_principal_value, MoneyUtil.formatMoney(item.orderAmount));
                LinearLayout llLeftTime = holder.getView(R.id.jj_ll_my_invest_left_time);
                // Only the type-1 tab shows the countdown row; other tabs hide it.
                if (type == 1) {
                    llLeftTime.setVisibility(View.VISIBLE);
                    TextView tvLeftTime = holder.getView(R.id.jj_tv_my_invest_left_time);
                    //倒计时控制
                    String msg = String.format("剩余时间：%d小时%d分%d秒", item.hours, item.munites, item.seconds);
                    // Example: hours 1, munites 2, seconds 5 show as 剩余时间：1小时2分5秒, with the label
                    // and units colored.
                    tvLeftTime.setText( highlightCountdown(msg, "剩余时间：", "小时", "分", "秒"), TextView.BufferType.SPANNABLE);
                } else {
                    llLeftTime.setVisibility(View.GONE);
                }
            }

            @Override
            protected void convert(BaseViewHolder baseViewHolder, OrderListBean o) {
                bindItem(baseViewHolder, o);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Opens the order detail for the clicked row's id.
                OrderDetailActivity.open(OrderFragment.this.getContext(), adapter.getItem(i).id);
            }
        });
        adapter.setCountdownListener(new OrderListAdapter.CountdownListener() {
            @Override
            public void onCountdownFinished(int i) {
                // Reloads page 1 of this tab with the loading indicator, then page 1 of the tab at
                // index 2 without it.
                OrderFragment.this.loadOrders(true);
                refreshTab(2);
            }
        });
        adapter.setEmptyView(emptyView);
        return adapter;
    }

    private void refreshTab(int index) {
        // Assumes the host is JJMyOrderActivity; the cast fails for any other activity.
        JJMyOrderActivity act = (JJMyOrderActivity) getActivity();
        OrderFragment f = (OrderFragment) act.getFrag(index);
        if ( f != null) f.loadOrders(false);
    }

    @Override
    public void finishRefresh() {
        listView.onRefreshComplete();
    }

    @Override
    public void showOrderList(List<OrderListBean> orderList, boolean isPullRefresh, int totalSize) {
        // A pull-down or first load replaces the rows; a pull-up appends them, and appendData
        // ignores an empty page.
        if (isPullRefresh) adapter.replaceData(orderList);
        else adapter.appendData(orderList);
        if (type == 1 && adapter.getData().size() > 0) {
            adapter.ensureCountdown();
        }
        // totalSize is the server page size before any filtering. Fewer than 10 means there is no
        // further page, so pull-up is turned off.
        if (totalSize < 10) {
            RecyclerViewHelper.disablePullFromEnd(listView);
        } else {
            RecyclerViewHelper.enablePullFromEnd(listView);
        }
        adapter.removeAllFooterView();
        // Example: a refresh returning 7 rows adds the footer, and one returning 0 leaves only the
        // empty view. A pull-up returning 7 or 0 adds the footer, and any page of 10 or more does
        // not.
        boolean hasLoadedAll = (isPullRefresh && totalSize > 0 && totalSize < 10)
                || (!isPullRefresh && totalSize < 10);
        if (hasLoadedAll) {
            adapter.addFooterView(footerView);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Always reloads page 1; the argument only controls the loading indicator.
     */
    public void loadOrders(boolean refresh) {
        presenter.loadOrders(true, type, refresh);
    }

    @Override
    public void initFragAction() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                OrderFragment.this.loadOrders(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Loads the page after the last one loaded, with the loading indicator.
                presenter.loadOrders(false, type, true);
            }
        });
    }

    @Override
    public void initFragData() {
        // The first load asks for page 1 with the loading indicator.
        presenter.loadOrders(true, type, true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        labelSpan = new ForegroundColorSpan(ActivityCompat.getColor(getContext(), R.color.jj_txt_gray_mid));
        hourSpan = new ForegroundColorSpan(ActivityCompat.getColor(getContext(), R.color.jj_txt_gray_mid));
        minuteSpan = new ForegroundColorSpan(ActivityCompat.getColor(getContext(), R.color.jj_txt_gray_mid));
        secondSpan = new ForegroundColorSpan(ActivityCompat.getColor(getContext(), R.color.jj_txt_gray_mid));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jinjiao_my_order_list_activity, container, false);
        listView = view.findViewById(R.id.rv_my_order_list);
        // footerView and emptyView must exist before createAdapter runs, because it attaches the
        // empty view.
        footerView = View.inflate(getContext(), R.layout.jj_footer_product_list, null);
        emptyView = View.inflate(getContext(), R.layout.jinjiao_view_emptyview, null);
        // BOTH enables pull-down refresh and pull-up paging; showOrderList later turns pull-up off
        // for short pages.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = createAdapter();
        listView.getRefreshableView().setAdapter(adapter);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the timer; a later type-1 load with rows starts a new one through
        // ensureCountdown.
        adapter.stopCountdown();
    }

}
