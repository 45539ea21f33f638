/*
 * Shows a user's monthly investment orders. getView binds each InvMyInvestMonthDetailBean to the
 * row's text views and colours the status badge by its status text. It also attaches a click
 * listener to the title area, whose effect depends on the type given to the five-argument
 * constructor. Type "3" toggles an inline detail panel, and type "5" opens
 * InvNewMonthOrderDetailActivity with the parent orderId and the item's sonOrderId. With the
 * three-argument constructor type stays null, so clicks do nothing.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvMyInvestMonthDetailBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.ui.investment.stable.order.newmonth.InvNewMonthOrderDetailActivity;

import java.util.List;

public class MonthInvestListAdapter extends FooterAdapter<InvMyInvestMonthDetailBean> {

    private Context context;
    private int layoutResId;
    private List<InvMyInvestMonthDetailBean> beans;
    /**
     * Display mode chosen by the caller; only "3" and "5" are acted on by the title click.
     */
    private String type;
    /**
     * Parent order id passed on to the detail screen; it must be non-empty in mode "5".
     */
    private String orderId;


    public MonthInvestListAdapter(Context context, int layoutResId, List<InvMyInvestMonthDetailBean> beans) {
        super(context, layoutResId, beans);
        this.context = context;
        this.layoutResId = layoutResId;
        this.beans = beans;
    }

    public MonthInvestListAdapter(Context context, int layoutResId, List<InvMyInvestMonthDetailBean> beans, String type, String orderId) {
        this(context, layoutResId, beans);
        this.type = type;
        this.orderId = orderId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final InvMyInvestMonthDetailBean data = beans.get(position);
        if (convertView == null) {
            // No holder is used, so the nine child views are looked up on every bind. They are
            // final so the click listener can capture them.
            convertView = LayoutInflater.from(this.context).inflate(layoutResId, null);
        }

        final TextView projectTitleView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_project);
        final TextView statusView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_status);
        final LinearLayout titleLayout = (LinearLayout) convertView.findViewById(R.id.llayout_invest_myinvest_month_title);
        final LinearLayout detailInfoLayout = (LinearLayout) convertView.findViewById(R.id.llayout_invest_myinvest_month_detailinfo);
        final TextView amtView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_amt);
        final TextView rateView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_annrev);
        final TextView interestView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_interest);
        final TextView startEndDateView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_term);
        final TextView investStatusView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_month_investstatus);
        projectTitleView.setText(data.productName);
        statusView.setText(data.status);
        amtView.setText(CommonUtil.formatAmount(data.orderAmt));
        rateView.setText(data.annRev);
        interestView.setText(CommonUtil.formatDecimalFloor(data.interest));
        interestView.setText(data.interest);
        // The term shows "A~B" only when both the start and repay dates exist. Otherwise it is
        // cleared, so a recycled row does not keep an old term.
        if (!CommonUtil.isEmpty(data.startDate) && !CommonUtil.isEmpty(data.repayDate)) {
            startEndDateView.setText(data.startDate + "~" + data.repayDate);
        } else {
            startEndDateView.setText("");
        }
        investStatusView.setText(data.status);
        // Only three status strings recolour the badge. Any other status leaves the background
        // from the layout or from the row's previous bind.
        if(data.status!=null){
            if ("进行中".equals(data.status)) {
                statusView.setBackgroundResource(R.color.primary_bg_green_thick);
            } else if ("未开始".equals(data.status)) {
                statusView.setBackgroundResource(R.color.primary_bg_brown_mid);
            } else if ("已完成".equals(data.status)) {
                statusView.setBackgroundResource(R.color.primary_bg_gray_thick);
            }
        }

        // Each bind replaces the title's listener, so the click always acts on this position's
        // data and views.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("3".equals(type)) {
                    // The title's selected state doubles as the expanded flag, so the detail panel
                    // and the title highlight stay in step.
                    if (titleLayout.isSelected()) {
                        titleLayout.setSelected(false);
                        detailInfoLayout.setVisibility(View.GONE);
                    } else {
                        titleLayout.setSelected(true);
                        detailInfoLayout.setVisibility(View.VISIBLE);
                    }
                } else if ("5".equals(type)) {
                    // Both ids must be non-empty; otherwise a toast is shown and no screen opens.
                    if (TextUtils.isEmpty(orderId)
                            || TextUtils.isEmpty(data.sonOrderId)) {
                        Toast.makeText(context, "订单信息异常，请联系工作人员！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(context, InvNewMonthOrderDetailActivity.class);
                    intent.putExtra("new_month_order_detail_order_id", orderId);
                    intent.putExtra("new_month_order_detail_son_order_id", data.sonOrderId);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

}
