/*
 * List adapter for repayment-plan entries, showing each entry's title, amount in yuan, date and
 * status. getView reuses recycled rows through a ViewHolder kept in the row tag, inflating the
 * fixed item layout only when no row is recycled. bindItem then fills the holder, and sets the
 * status colour on every bind so a recycled row never keeps the last entry's colour.
 */
package com.lornera.jubao.ui.investment.stable.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.InvMyInvestDetailRepayPlanBean;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

/**
 * 稳定收益--我的投资--还款计划
 *
 */

public class RepayPlanAdapter extends FooterAdapter<InvMyInvestDetailRepayPlanBean> {

    private Context context;
    private int itemLayoutRes;
    /**
     * The same list instance the caller passed in; getView reads positions from it directly.
     */
    private List<InvMyInvestDetailRepayPlanBean> items;

    public RepayPlanAdapter(Context context, int resId, List<InvMyInvestDetailRepayPlanBean> objs) {
        super(context, resId, objs);
        this.context = context;
        this.itemLayoutRes = resId;
        this.items = objs;
    }

    public void bindItem(ViewHolder holder, InvMyInvestDetailRepayPlanBean item) {
        String format = "yyyy-MM-dd";
        // The time is parsed and formatted with the same yyyy-MM-dd pattern, so the shown date
        // follows that pattern whatever the raw string holds.
        String originDate = CommonUtil.formatDate(CommonUtil.parseDate(item.time, format), format);
        holder.nameView.setText(item.title);
        holder.amountView.setText(CommonUtil.formatAmount(item.cash) + "元");
        holder.dateView.setText(originDate);
        holder.statusView.setText(item.status);
        // Reset to gray on every bind first, because a recycled row may still carry the orange
        // colour.
        holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_mid));
        // repaymentStatus is boxed, so it is null-checked; only 0 turns the status orange, while
        // null or any other value stays gray.
        if (item.repaymentStatus != null && item.repaymentStatus == 0) {
            holder.statusView.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_orange_thick_more));
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvMyInvestDetailRepayPlanBean item = items.get(position);
        ViewHolder holder = null;
        // A null convertView means no recycled row exists: inflate one and store its holder in the
        // tag; otherwise reuse the stored holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invest_myinvest_detailrepayplan, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_detailrepayplan_name);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_detailrepayplan_amount);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_detailrepayplan_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_invest_myinvest_detailrepayplan_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindItem(holder, item);
        return convertView;
    }

    public class ViewHolder {
        TextView nameView, amountView, dateView, statusView;
    }
}
