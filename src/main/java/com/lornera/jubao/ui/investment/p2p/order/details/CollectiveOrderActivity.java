/*
 * Shows one smart-investment order: a five-icon progress strip, the planned and actual amounts, a
 * completion time and a list of its sub-orders. initViews inflates the layout, looks up the views
 * and builds the list adapter over the initially empty orderItems. afterInitViews then creates the
 * presenter and asks it to load the order whose id arrives in the INTENT_KEY_PARAM_COMMEN extra.
 * The presenter calls back renderOrder with the result, which fills each section and finally shows
 * the state layout. Tapping a successful sub-order opens its detail screen, and the title bar's
 * left control closes this screen.
 */
package com.lornera.jubao.ui.investment.p2p.order.details;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.appbase.adapter.CommonAdapter;
import com.lornera.jubao.appbase.adapter.CommonViewHolder;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrderItemsBean;
import com.lornera.jubao.beans.collective.InvMyInvestCollectiveOrdersBean;
import com.lornera.jubao.ui.investment.stable.order.detail.InvMyInvestDetailActivity;
import com.lornera.jubao.view.activity.TitleBarActivity;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 智能投资订单详情页
 */
public class CollectiveOrderActivity extends TitleBarActivity implements CollectiveOrderView {

    /**
     * Created in afterInitViews, so it is still null while initViews runs.
     */
    private CollectiveOrderPresenter presenter;

    // 投资进度状态
    private LinearLayout stateLayout;
    private ImageView startImage;
    private ImageView line1Image;
    private ImageView middleImage;
    private ImageView line2Image;
    private ImageView endImage;

    // 计划投资、实际投资、时间
    private TextView planAmountText;
    private TextView actualAmountText;
    private TextView dateText;

    // 计划列表
    private RecyclerView recyclerView;

    private CommonAdapter<InvMyInvestCollectiveOrderItemsBean> adapter;
    /**
     * Backing list handed to the adapter when it is built; it stays empty until renderOrder passes
     * the order's dataList to adapter.setData.
     */
    private List<InvMyInvestCollectiveOrderItemsBean> orderItems = new ArrayList<>();

    @Override
    public void renderOrder(InvMyInvestCollectiveOrdersBean order) {

        // A null result returns before any view is touched, including the state layout's
        // visibility.
        if (order == null) {
            return;
        }

        // order.type picks the icons for the start, middle and end steps and the two connecting
        // lines. Type 1 shows the first step in progress and the rest undone, 2 shows the first
        // done and the middle in progress, and 3 shows every step done. Any other value draws the
        // failure style with a gray end icon, while a null type keeps the layout's default icons.
        if (order.type != null) {
            switch (order.type) {
                case 1:
                    startImage.setImageResource(R.drawable.icon_collective_payresult_doing);
                    line1Image.setImageResource(R.drawable.icon_invest_collective_horizontal);
                    middleImage.setImageResource(R.drawable.icon_collective_payresult_undo);
                    line2Image.setImageResource(R.drawable.icon_invest_collective_horizontal);
                    endImage.setImageResource(R.drawable.icon_collective_payresult_undo);
                    break;
                case 2:
                    startImage.setImageResource(R.drawable.icon_collective_payresult_right);
                    line1Image.setImageResource(R.drawable.icon_invest_collective_horizontalsolid);
                    middleImage.setImageResource(R.drawable.icon_collective_payresult_doing);
                    line2Image.setImageResource(R.drawable.icon_invest_collective_horizontal);
                    endImage.setImageResource(R.drawable.icon_collective_payresult_undo);
                    break;
                case 3:
                    // 已完成
                    startImage.setImageResource(R.drawable.icon_collective_payresult_right);
                    line1Image.setImageResource(R.drawable.icon_invest_collective_horizontalsolid);
                    middleImage.setImageResource(R.drawable.icon_collective_payresult_right);
                    line2Image.setImageResource(R.drawable.icon_invest_collective_horizontalsolid);
                    endImage.setImageResource(R.drawable.icon_collective_payresult_right);
                    break;
                default:
                    // 失败
                    startImage.setImageResource(R.drawable.icon_collective_payresult_doing);
                    line1Image.setImageResource(R.drawable.icon_invest_collective_horizontalsolid);
                    middleImage.setImageResource(R.drawable.icon_collective_payresult_doing);
                    line2Image.setImageResource(R.drawable.icon_invest_collective_horizontalsolidgray);
                    endImage.setImageResource(R.drawable.icon_collevtive_payresult_gray_fial);
                    break;
            }
        }

        // Each amount is formatted by CommonUtil.formatAmount and suffixed with 元; a null amount
        // leaves its text unchanged.
        if (order.amount != null) {
            planAmountText.setText(CommonUtil.formatAmount(order.amount) + "元");
        }

        if (order.groupOrderAmount != null) {
            actualAmountText.setText(CommonUtil.formatAmount(order.groupOrderAmount) + "元");
        }

        // The date text is filled only when createdAt is set and the type is 3; the value shown is
        // updatedAt, parsed and reformatted with the same yyyy-MM-dd HH:mm:ss pattern.
        if (order.createdAt != null) {
            if (order.type != null && order.type.intValue() == 3) {
                Date backDate = CommonUtil.parseDate(order.updatedAt, "yyyy-MM-dd HH:mm:ss");
                String backDateStr = CommonUtil.formatDate(backDate, "yyyy-MM-dd HH:mm:ss");
                dateText.setText(backDateStr);
            }
        }

        // A null or empty list skips setData, so the adapter keeps whatever rows it already holds.
        if (order.dataList != null) {
            if (order.dataList.size() > 0) {
                adapter.setData(order.dataList);
            }
        }

        // Reached only for a non-null order, after all the fields above are filled.
        stateLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void initViews() {
        setContentView(R.layout.activity_invest_collective_orderdetail);

        // 投资状态
        stateLayout = (LinearLayout) findViewById(R.id.il_invest_collective_order_state);
        startImage = (ImageView) findViewById(R.id.iv_invest_collective_order_start);
        line1Image = (ImageView) findViewById(R.id.iv_invest_collective_order_line1);
        middleImage = (ImageView) findViewById(R.id.iv_invest_collective_order_middle);
        line2Image = (ImageView) findViewById(R.id.iv_invest_collective_order_line2);
        endImage = (ImageView) findViewById(R.id.iv_invest_collective_order_end);

        // 计划投资、实际投资、时间
        planAmountText = (TextView) findViewById(R.id.tv_invest_collective_order_planamount);
        actualAmountText = (TextView) findViewById(R.id.tv_invest_collective_order_actualamount);
        dateText = (TextView) findViewById(R.id.tv_invest_collective_order_date);

        // 智能投资计划列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_invest_collective_order);
        // The adapter must exist before renderOrder runs, because renderOrder calls
        // adapter.setData without a null check.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);

        super.initViews();
        setTitleText("智能投资订单详情");
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void afterInitViews() {
        // The presenter takes this view for its callbacks and lifecycle binding, so it is built
        // only after the views exist. The order id is read from the INTENT_KEY_PARAM_COMMEN string
        // extra and is null if that extra is absent.
        presenter = new CollectiveOrderPresenter(this);
        String orderId = getIntent().getStringExtra("INTENT_KEY_PARAM_COMMEN");
        presenter.loadOrder(orderId);
    }

    @Override
    public void initListeners() {

        super.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /**
     * Builds the sub-order list adapter: each row shows the status, amount, expected interest and
     * masked product name, under a header layout, and the click handler reacts only to successful
     * orders.
     */
    protected CommonAdapter<InvMyInvestCollectiveOrderItemsBean> createAdapter() {

        CommonAdapter<InvMyInvestCollectiveOrderItemsBean> commonAdapter = new CommonAdapter<InvMyInvestCollectiveOrderItemsBean>(this, R.layout.item_invest_collective_order, orderItems) {

            @Override
            public void convert(CommonViewHolder holder, final InvMyInvestCollectiveOrderItemsBean bean) {

                LinearLayout layout = (LinearLayout) holder.getView(R.id.ll_item_invest_collective_order);
                // Rows at odd adapter positions get a light gray background: position 1 gives
                // (1+2)%2 = 1 and is shaded, while position 2 gives 4%2 = 0 and keeps its
                // background.
                if ((holder.getAdapterPosition() + 2) % 2 != 0) {
                    layout.setBackgroundColor(ActivityCompat.getColor(CollectiveOrderActivity.this.getContext(), R.color.primary_bg_gray_light));
                }

                // 订单状态
                TextView statusText = (TextView) holder.getView(R.id.tv_item_invest_collective_order_status);
                // orderStatus 1 shows 成功 in green; every other value shows 待处理 in the orange theme
                // color.
                switch (bean.orderStatus) {
                    case 1:
                        statusText.setText("成功");
                        statusText.setTextColor(Color.parseColor("#49BD2E"));
                        break;
                    default:
                        statusText.setText("待处理");
                        statusText.setTextColor(ContextCompat.getColor(CollectiveOrderActivity.this.getContext(), R.color.primary_txt_orange_thick_more));
                        break;
                }

                // 订单金额
                holder.setText(R.id.tv_item_invest_collective_order_amount, CommonUtil.formatAmount(bean.orderAmount));

                // 预期收益
                holder.setText(R.id.tv_item_invest_collective_order_income, CommonUtil.formatAmount(bean.interest));

                // 产品名称
                holder.setText(R.id.tv_item_invest_collective_order_name, CommonUtil.maskWithPlaceholder(bean.projectName, "", 2, 2));
            }
        };

        commonAdapter.setHeaderLayoutId(R.layout.view_inv_smart_emptyview);

        // 绑定RecyclerView项点击事件
        commonAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener<InvMyInvestCollectiveOrderItemsBean>() {
            @Override
            public void onItemClick(View view, CommonViewHolder holder, InvMyInvestCollectiveOrderItemsBean bean) {
                // Only orders with status 1 are opened; the detail screen receives the order id
                // plus a second extra of "1".
                if (bean.orderStatus.intValue() == 1) {
                    EkIntent intent = new EkIntent(CollectiveOrderActivity.this, InvMyInvestDetailActivity.class);
                    intent.putExtra("INTENT_KEY_PARAM_COMMEN", bean.orderId);
                    intent.putExtra("INTENT_KEY_PARAM_COMMENSECOND", "1");
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, CommonViewHolder holder, InvMyInvestCollectiveOrderItemsBean bean) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        return commonAdapter;
    }
}
