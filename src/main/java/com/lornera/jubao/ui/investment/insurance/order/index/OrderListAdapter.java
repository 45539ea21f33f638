/*
 * Binds one tab's policy list to RecyclerView rows showing name, code, amount, date range and a
 * colored status tag, and opens the policy detail route when a row is tapped. The list is held by
 * reference, so the rows reflect whatever the owner has put in it by the last notify call. When
 * built with showFooter, the last row also reveals a footer marking the end of the list.
 */
package com.lornera.jubao.ui.investment.insurance.order.index;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.insurance.model.InsuranceInfo;
import com.lornera.jubao.view.route.RouteRequest;
import com.lornera.jubao.view.navigation.ARouterNavigator;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<InsuranceInfo> insuranceList;
    /**
     * When true, the last row shows the end-of-list footer.
     */
    private boolean showFooter = false;

    public OrderListAdapter(Context ctx, List<InsuranceInfo> insurances, boolean showFooter) {
        this.context = ctx;
        this.insuranceList = insurances;
        this.showFooter = showFooter;
    }

    /**
     * Colors the status tag by code: 2 is red, 3, 5 and 8 are green, and 4, 6, 9, 10 and any other
     * code are gray. A null status leaves the tag's current background and text color as they
     * were.
     */
    private void setStatusStyle(Integer status, TextView statusView) {
        if (status != null) {
            switch (status) {
                case 2: {
                    statusView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_red);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_red_thick));
                }
                break;

                case 3:
                case 5:
                case 8: {
                    statusView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_green);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_green_thick));
                }
                break;

                case 4:
                case 6:
                case 9:
                case 10: {
                    statusView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_gray);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
                }
                break;

                default: {
                    statusView.setBackgroundResource(R.drawable.shape_btn_border_solid_rect_gray);
                    statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return insuranceList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final InsuranceInfo item = insuranceList.get(position);
        // A null entry returns before any view is touched, so the row keeps what it last showed.
        if (item == null) {
            return;
        }

        OrderViewHolder v = (OrderViewHolder) holder;
        v.nameView.setText(item.name);
        v.userView.setText(item.code);
        // The amount is formatted by CommonUtil and followed by the yuan unit.
        v.amountView.setText(CommonUtil.formatAmount(item.amount) + "元");

        String start = CommonUtil.formatDate(item.getStartTime(), "yyyy-MM-dd");
        String end = CommonUtil.formatDate(item.getEndTime(), "yyyy-MM-dd");
        // The date range is written only when both ends format to non-empty text, as start and end
        // joined by the Chinese word for "to".
        if (!(CommonUtil.isEmpty(start) || CommonUtil.isEmpty(end))) {
            v.dateView.setText(start + "至" + end);
        }

        // The status tag appears only when there is a status name; its style then comes from the
        // numeric status, not from the name.
        if (!CommonUtil.isEmpty(item.getStatusName())) {
            v.statusView.setVisibility(View.VISIBLE);
            v.statusView.setText(item.getStatusName());
            setStatusStyle(item.status, v.statusView);
        } else {
            v.statusView.setVisibility(View.GONE);
        }

        v.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen and passes the policy id as a string extra.
                ARouterNavigator.getInstance().navigate(context,
                        RouteRequest.builder().setTag("/invest/insure/order/detail")
                                .putString("INTENT_KEY_PARAM_COMMEN", item.id).build());
            }
        });

        // Holders are recycled, so the footer is hidden on every bind and shown again only for the
        // final position; with 12 rows, only position 11 shows it.
        v.warningView.setVisibility(View.GONE);
        if (position == insuranceList.size() - 1 && showFooter) {
            v.warningView.setVisibility(View.VISIBLE);
            v.footerLayout.setVisibility(View.GONE);
            v.noMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_invest_insure_order_list, parent, false);
        return new OrderViewHolder(v);
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not search the view
     * tree again.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        private TextView nameView;
        private TextView userView;
        private TextView amountView;
        private TextView dateView;
        private TextView statusView;

        private View warningView;
        private LinearLayout footerLayout;
        private TextView noMoreView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.nameView = itemView.findViewById(R.id.tv_invest_insure_order_list_name);
            this.userView = itemView.findViewById(R.id.tv_invest_insure_order_list_user);
            this.amountView = itemView.findViewById(R.id.tv_invest_insure_order_list_amt);
            this.dateView = itemView.findViewById(R.id.tv_invest_insure_order_list_date);
            this.statusView = itemView.findViewById(R.id.tv_invest_insure_order_list_status);

            this.warningView = itemView.findViewById(R.id.view_invest_insure_order_warning);
            this.footerLayout = itemView.findViewById(R.id.ll_app_warming_foot_tip);
            this.noMoreView = itemView.findViewById(R.id.tv_app_warming_foot_nomore);
        }
    }
}
