/*
 * Shows a list of investment orders in a RecyclerView, or a single empty-state row when the list
 * is null or empty. getItemCount and getItemViewType both consult isEmpty, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills an OrderViewHolder from the order at that
 * position and picks labels and an action badge by product type and flags. Row clicks pass the
 * order to the page listener, and the noMore flag set by the owning page decides whether the last
 * row shows the end-of-list footer.
 */
package com.lornera.jubao.ui.investment.stable.order.index;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.adapter.BasePagerAdapter;
import com.lornera.jubao.beans.InvMyInvestOrderBean;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

public class StableOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Kept by reference and read on every bind, so the owner must change this list in place before
     * notifying the adapter for new rows to appear.
     */
    private List<InvMyInvestOrderBean> items;
    private BasePagerAdapter.PageListener listener;
    private boolean noMore;
    /**
     * Distinct view type codes; onCreateViewHolder compares its argument with emptyViewType to
     * pick the layout.
     */
    private int emptyViewType = 1;
    private int itemViewType = 2;
    /**
     * Holds the value already mapped by StableOrderPage.toApiType, so it is 1 for page tab 0 and 2
     * for tab 1; bindActionButton only offers reinvestment when it is 1.
     */
    private int pageType;

    public StableOrderListAdapter(Context context, List<InvMyInvestOrderBean> orders, int pageType) {
        this.context = context;
        this.items = orders;
        this.pageType = pageType;
    }

    public void setOnItemClickListener(BasePagerAdapter.PageListener listener) {
        this.listener = listener;
    }

    public void setNoMore(boolean flag) {
        noMore = flag;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row so the empty view can be shown.
        return isEmpty() ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isEmpty() ? emptyViewType : itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isEmpty()) {
            final InvMyInvestOrderBean order = items.get(position);
            OrderViewHolder vh = (OrderViewHolder) holder;
            vh.titleView.setText(order.projectName);
            vh.dateView.setText(order.exchangeDate);
            //保险产品
            if(order.productType != null && order.productType == 6){
                // For productType 6 the row shows policy value and the previous period's
                // annualized rate, the rate text as delivered, and always a red badge instead of
                // calling bindActionButton.
                vh.principalNameView.setText("保单价值(元)");
                vh.principalView.setText(CommonUtil.formatAmount(order.insureOrderTotal));
                vh.interestNameView.setText("上期结算年化收益率");
                vh.interestView.setText(order.insurePreTermAnnRate);
                vh.actionView.setVisibility(View.VISIBLE);
                vh.actionView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_red);
                vh.actionView.setTextColor(ContextCompat.getColor(context, R.color.primary_red_thick));
                vh.actionView.setText("保险理财");
            }else {
                vh.principalNameView.setText(R.string.label_invest_myinvest_principal);
                vh.interestNameView.setText(R.string.label_invest_myinvest_interest);
                vh.principalView.setText(CommonUtil.formatAmount(order.sharesAmt));
                vh.interestView.setText(CommonUtil.formatAmount(order.interest));
                // Both branches set the name labels and the action view every time, because a
                // recycled holder may still carry the other branch's labels.
                bindActionButton(vh,order);
            }

            // A new listener is set on each bind so a recycled row reports its current order;
            // nothing happens until setOnItemClickListener has been called.
            vh.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onPageDataChanged(order);
                    }
                }
            });

            // Hidden first because holders are recycled and an earlier bind may have shown it.
            vh.warningView.setVisibility(View.GONE);
            // Only the last row gets the footer, when the loaded count is not a multiple of 10 or
            // noMore is set; e.g. 23 orders gives 23 % 10 = 3 and shows it, while 20 orders shows
            // it only if noMore is true.
            if(position == items.size() -1 && (items.size()%10 > 0  || noMore)){
                vh.footerView.setVisibility(View.VISIBLE);
                vh.warningView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The int argument is the view type returned by getItemViewType, not a position.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        RecyclerView.ViewHolder holder = null;
        if (pos == emptyViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_inv_smart_emptyview,parent,false);
            view.findViewById(R.id.view_emptyview_warning).setVisibility(View.VISIBLE);
            holder = new RecyclerView.ViewHolder(view) {};
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_invest_myinvest_list,parent,false);
            holder = new OrderViewHolder(view);
        }
        return holder;
    }

    /**
     * Redeemable takes precedence over reinvestment; with neither, the badge is hidden, which also
     * clears a badge left on a recycled row.
     */
    private void bindActionButton(OrderViewHolder vh, InvMyInvestOrderBean order) {
        if (1 == order.isCanRedeem) {
            vh.actionView.setVisibility(View.VISIBLE);
            vh.actionView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_cyan);
            vh.actionView.setTextColor(ContextCompat.getColor(context, R.color.primary_bg_cyan_mid));
            vh.actionView.setText("可赎回");
        } else if (order.isCanXT == 1 && pageType ==1) {
            // Reached only when the order is not redeemable; pageType 1 here means page tab 0,
            // since toApiType(0) returns 1.
            vh.actionView.setVisibility(View.VISIBLE);
            vh.actionView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_oringe);
            vh.actionView.setTextColor(ContextCompat.getColor(context, R.color.primary_bg_yellow_most));
            vh.actionView.setText("可续投");
        } else {
            vh.actionView.setVisibility(View.GONE);
        }
    }

    private boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    static class OrderViewHolder extends RecyclerView.ViewHolder {

        View root;
        TextView titleView;
        TextView principalView;
        TextView interestView;
        TextView dateView;
        TextView actionView;
        TextView interestNameView ,principalNameView;
        LinearLayout titleLayout;
        TextView footerView;
        View warningView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            titleLayout = (LinearLayout) itemView.findViewById(R.id.llayout_invest_myinvest_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_invest_myinvest_list_title);
            principalView = (TextView) itemView.findViewById(R.id.tv_invest_myinvest_list_principal_value);
            interestView = (TextView) itemView.findViewById(R.id.tv_invest_myinvest_list_interest_value);
            dateView = (TextView) itemView.findViewById(R.id.tv_invest_myinvest_list_date);
            actionView = (TextView) itemView.findViewById(R.id.tv_invest_myinvest_is_can_xt);
            interestNameView = (TextView)itemView.findViewById(R.id.tv_myinvest_list_interest_name);
            principalNameView = (TextView)itemView.findViewById(R.id.tv_myinvest_list_principal_name);
            warningView = itemView.findViewById(R.id.view_invest_myinvest_waring);
            footerView = (TextView)itemView.findViewById(R.id.tv_app_warming_foot_nomore);
        }
    }
}
