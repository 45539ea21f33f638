/*
 * Shows the user's smart-pick investment orders in a pull-to-refresh list and is the
 * SmartOrderView that SmartOrderPresenter drives. onCreateView hands its arguments to the
 * FragmentAspectj analytics aspect inside an OnCreateViewInvoker, whose run calls createView.
 * createView is the only place the list, adapter and presenter fields are set, so the view
 * callbacks depend on it having run. Results come back through replaceOrders and appendOrders.
 * These set noMoreData from a page size of 10, and the row binder reads that flag to mark the end
 * of the list.
 */
package com.lornera.jubao.ui.investment.p2p.order.smart;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.beans.collective.InvMyInvestOrderSmartBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.investment.p2p.order.details.CollectiveOrderActivity;
import com.lornera.jubao.view.fragment.AppBaseFrag;
import com.lornera.jubao.view.widget.PullToRefreshRecyclerView;
import com.sensorsdata.analytics.android.runtime.FragmentAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 智选
 */

public class P2pOrderSmartFrag extends AppBaseFrag implements SmartOrderView {

    /**
     * Filled once by the static initializer and reused by every onCreateView call to build a fresh
     * join point.
     */
    private static JoinPoint.StaticPart onCreateViewStaticPart = null;

    private SmartOrderPresenter presenter;

    private PullToRefreshRecyclerView recyclerView;

    private CommonAdapter<InvMyInvestOrderSmartBean> adapter;

    /**
     * Given to the adapter when createAdapter builds it.
     */
    private List<InvMyInvestOrderSmartBean> orders = new ArrayList<>();

    /**
     * True when the latest batch was null, empty or not a multiple of 10; the row binder uses it
     * to show the end-of-list footer on the last row.
     */
    private boolean noMoreData;

    static {
        preClinit();
    }

    @Override
    public void appendOrders(List<InvMyInvestOrderSmartBean> orders) {
        // Reset on each call, so the flag reflects only this batch: 20 orders leave it false,
        // while 13 (13 % 10 = 3) or 0 set it true.
        noMoreData = false;
        if (orders == null || orders.size() == 0 || orders.size() % 10 > 0) {
            noMoreData = true;
        }
        adapter.addData(orders);

    }

    @Override
    public void finishRefresh() {
        recyclerView.onRefreshComplete();
    }

    @Override
    public void replaceOrders(List<InvMyInvestOrderSmartBean> orders) {
        // Same rule as appendOrders, but the adapter's data is replaced rather than extended, as a
        // refresh needs.
        noMoreData = false;
        if (orders == null || orders.size() == 0 || orders
                .size() % 10 > 0) {
            noMoreData = true;
        }
        adapter.setData(orders);
    }

    /**
     * The adapter binds each order row, shows an inflated empty-state view as its header, and
     * opens order details on click for statuses other than 5 to 8.
     */
    protected CommonAdapter<InvMyInvestOrderSmartBean> createAdapter() {
        CommonAdapter<InvMyInvestOrderSmartBean> adapter = new CommonAdapter<InvMyInvestOrderSmartBean>
                (getContext(), R.layout.item_invest_myinvest_list_smart, orders) {
            @Override
            public void convert(CommonViewHolder holder, InvMyInvestOrderSmartBean item) {
                holder.setText(R.id.tv_invest_smart_list_title, item.projectName);

                //投标状态:1排队中，2投资中，3投资成功，4部分投标成功，5投标失败，6初始化，7投标过期，8解冻处理中
                TextView tvCondition = (TextView) holder.getView(R.id.tv_invest_smart_condition);
                // The label's first background is saved once per view in a tag keyed by its own
                // id. A recycled row that was painted green or gray can then get it back for
                // statuses 1 and 2. Storing the ConstantState lets each restore build a fresh
                // drawable.
                if (tvCondition.getTag(R.id.tv_invest_smart_condition) == null) {
                    Drawable initial = tvCondition.getBackground();
                    tvCondition.setTag(R.id.tv_invest_smart_condition,
                            new Object[]{initial == null ? null : initial.getConstantState()});
                }
                // Statuses 3 and 4 get a green fill, 5 to 8 get gray, and any other value hides
                // the label.
                switch (item.status) {
                    case 1:
                        tvCondition.setText("排队中");
                        restoreLayoutBackground(tvCondition);
                        break;
                    case 2:
                        tvCondition.setText("投资中");
                        restoreLayoutBackground(tvCondition);
                        break;
                    case 3:
                        tvCondition.setText("投资成功");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_green));
                        break;
                    case 4:
                        tvCondition.setText("部分投标成功");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_green));
                        break;
                    case 5:
                        tvCondition.setText("投标失败");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_gray));
                        break;
                    case 6:
                        tvCondition.setText("初始化");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_gray));
                        break;
                    case 7:
                        tvCondition.setText("投标过期");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_gray));
                        break;
                    case 8:
                        tvCondition.setText("解冻处理中");
                        tvCondition.setBackgroundColor(ActivityCompat
                                .getColor(P2pOrderSmartFrag.this.getContext(), R.color.inv_smart_item_gray));
                        break;
                    default:
                        tvCondition.setVisibility(View.GONE);
                        break;

                }
                holder.setText(R.id.tv_invest_smart_plan_value, CommonUtil.formatAmount(item
                        .planAmount));
                holder.setText(R.id.tv_invest_smart_actual_value, CommonUtil.formatAmount(item
                        .realAmount));
                holder.setVisible(R.id.view_invest_smart_plan_warning, false);
                // Every row hides the warning first. Only the row whose orderId equals the last
                // item's shows it, with the no-more footer, if the size is not a multiple of 10 or
                // noMoreData is set. For example, 23 rows show it on row 23, and 20 rows show it
                // only when the last batch set noMoreData.
                if (getData() != null && getData().size() > 0) {
                    int index = getData().size() - 1;
                    if (item.orderId == getData().get(index).orderId &&
                            (getData().size() % 10 > 0 || noMoreData)) {
                        holder.setVisible(R.id.view_invest_smart_plan_warning, true);
                        holder.setVisible(R.id.tv_app_warming_foot_nomore, true);
                    }
                }

            }
        };

        // The empty-state layout fills the list and always shows its warning view.
        View empty = LayoutInflater.from(getContext()).inflate(R.layout
                .view_inv_smart_emptyview, null, false);
        empty.findViewById(R.id.view_emptyview_warning).setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams emptyLayoutP = new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayoutP.gravity = Gravity.CENTER;
        empty.setLayoutParams(emptyLayoutP);
        adapter.setHeaderView(empty);

        adapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<InvMyInvestOrderSmartBean>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, InvMyInvestOrderSmartBean
                    bean) {
                // Clicks are ignored while getAppHelper returns null.
                if (getAppHelper() == null) {
                    return;
                }
                // Failed, initial, expired and unfreezing orders (5 to 8) open nothing; any other
                // status starts CollectiveOrderActivity with the order id as extra.
                if (bean.status.intValue() != 5 && bean.status.intValue() != 6 && bean.status.intValue
                        () != 7 && bean.status.intValue() != 8) {
                    EkIntent intent = new EkIntent(getActivity(), CollectiveOrderActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", bean.orderId);
                    startActivityForUser(intent, true);
                }
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, InvMyInvestOrderSmartBean
                    bean) {
                return false;
            }
        });

        return adapter;
    }


    @Override
    public void disableLoadMore() {
        // DISABLED turns off pulling at both ends, so the pull-up that triggers loadMoreOrders
        // stops working.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initComponents() {
        // The first load goes through refreshOrders, so its page replaces the list contents.
        presenter.refreshOrders();
    }

    @Override
    public void bindListeners() {
        // With PULL_FROM_END set in createView, the user can only pull up, which calls
        // loadMoreOrders; the pull-down branch runs a refresh.
        recyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.refreshOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadMoreOrders();
            }
        });
    }

    // Builds the view; invoked through the analytics aspect around onCreateView
    static final View createView(P2pOrderSmartFrag frag, LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState, JoinPoint joinPoint) {
        View view = inflater.inflate(R.layout.frag_invest_p2p_smart_list, container, false);
        frag.recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_invest_order_smart_list);
        // Pull-up only, so loading more is enabled from the start.
        frag.recyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        frag.recyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(frag.getContext()));
        frag.recyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Gives each row a 1dp gap above it.
                outRect.top = CommonUtil.dpToPx(1.0F);
            }
        });
        // The adapter is built here, before it is attached to the RecyclerView, and its binder
        // reads frag's noMoreData.
        frag.adapter = frag.createAdapter();
        frag.recyclerView.getRefreshableView().setAdapter(frag.adapter);

        // The presenter exists only once this has run, so initComponents and the refresh listener
        // depend on createView running first.
        frag.presenter = new SmartOrderPresenter(frag);
        return view;
    }

    // Prepares the AspectJ static join point describing onCreateView
    private static void preClinit() {
        Factory factory = new Factory("P2pOrderSmartFrag.java", P2pOrderSmartFrag.class);
        // Records onCreateView's name, owning class, parameter types and names, and View return
        // type, so the aspect can describe the method it wraps.
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.lornera.jubao.ui.investment.p2p.order.smart.P2pOrderSmartFrag",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 48);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Each call builds a new join point with this fragment as both this and target. The
            // fragment, arguments and join point then go into the closure state in the order
            // OnCreateViewInvoker reads them.
            JoinPoint joinPoint = Factory.makeJP(onCreateViewStaticPart, this, this,
                    new Object[]{inflater, container, savedInstanceState});
            FragmentAspectj aspectj = FragmentAspectj.aspectOf();
            Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
            // Whatever the aspect returns is cast to View and becomes the fragment's view.
            return (View) aspectj.fragmentOnCreateViewMethod(new OnCreateViewInvoker(state)
                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves unwrapped, since onCreateView cannot declare
            // Throwable.
            throw P2pOrderSmartFrag.<RuntimeException>rethrow(thrown);
        }
    }

    // Puts back the background the label had when its row was first bound
    private static void restoreLayoutBackground(TextView view) {
        // Needs the tag array that convert stores; on a label without it the tag is null and
        // indexing it throws NullPointerException.
        Drawable.ConstantState initial = (Drawable.ConstantState) ((Object[]) view
                .getTag(R.id.tv_invest_smart_condition))[0];
        view.setBackgroundDrawable(initial == null ? null : initial.newDrawable(view.getResources()));
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is without a
        // checked-exception declaration; the RuntimeException return type only lets callers write
        // throw rethrow(...).
        throw (T) thrown;
    }
}
