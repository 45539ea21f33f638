/*
 * Shows fund summaries in a list. Each row is inflated once from the fund list layout, and its
 * four TextViews are cached in a FundViewHolder on the view tag. They are then filled from the
 * InvFundProfile.Content that getItem returns for that index.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvFundProfile;

public class FundListAdapter extends ArrayListAdapter<InvFundProfile.Content> {

    private Context context;

    public FundListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View getItemView(int index, View view, ViewGroup parent) {
        FundViewHolder holder;
        if (view == null) {
            // Inflated without a parent. The holder is tagged onto the view so recycled rows skip
            // the lookups below.
            view = LayoutInflater.from(context).inflate(R.layout.item_invest_fund_list, null);

            holder= new FundViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.inv_fund_listitem_tv_title);
            holder.sevenDayRateView = (TextView) view.findViewById(R.id.inv_fund_listitem_tv_7day_lv);
            holder.tenThousandIncomeView = (TextView) view.findViewById(R.id.inv_fund_listitem_tv_10thousand_lv);
            holder.investmentAmountView = (TextView) view.findViewById(R.id.inv_fund_listitem_tv_investment_amount);

            view.setTag(holder);
        } else {
            holder = (FundViewHolder) view.getTag();
        }

        InvFundProfile.Content item = getItem(index);
        if (item != null) {
            holder.titleView.setText(item.name);
            // The seven-day rate gets a "%" suffix and the purchase amount a "元" suffix.
            // mount_million is shown exactly as received.
            holder.sevenDayRateView.setText(item.seven_day_rate + "%");
            holder.tenThousandIncomeView.setText(item.mount_million);
            holder.investmentAmountView.setText(item.purchase_amount+"元");
        }

        return view;
    }

    private static class FundViewHolder {
        TextView titleView;
        TextView sevenDayRateView;
        TextView tenThousandIncomeView;
        TextView investmentAmountView;
    }
}
