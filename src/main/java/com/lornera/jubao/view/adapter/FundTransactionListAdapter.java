/*
 * Lists fund transactions, choosing between two row formats by the item's type. Rows of type "收益"
 * show the route, hide the status and take the amount from income. Every other type shows the type
 * (plus redeemtypename when present), the status and the amount from money. Amounts get a "元"
 * suffix, and a "+" prefix unless they already start with "-". Views are cached in a
 * TransactionViewHolder on the row tag.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvFundTransProfile;
import com.lornera.jubao.util.CommonUtil;

public class FundTransactionListAdapter extends ArrayListAdapter<InvFundTransProfile> {

    private Context context;

    public FundTransactionListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    protected View getItemView(int index, View view, ViewGroup parent) {
        TransactionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_invest_fund_transaction_detail, null);

            holder = new TransactionViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.item_transaction_detail_tv_name);
            holder.moneyView = (TextView) view.findViewById(R.id.item_transaction_detail_tv_money);
            holder.timeView = (TextView) view.findViewById(R.id.item_transaction_detail_tv_time);
            holder.statusView = (TextView) view.findViewById(R.id.item_transaction_detail_tv_status);

            view.setTag(holder);
        } else {
            holder = (TransactionViewHolder) view.getTag();
        }

        InvFundTransProfile item = getItem(index);
        if (item != null) {
            // An item with an empty type returns the row without binding anything, including the
            // time.
            if (CommonUtil.isEmpty(item.type)) {
                return view;
            }
            if (!item.type.equals("收益")) {
                if(!CommonUtil.isEmpty(item.redeemtypename)){
                    // For type A with redeemtypename B the name reads "A-B"; with no
                    // redeemtypename it is just "A".
                    holder.nameView.setText(item.type+"-"+item.redeemtypename);
                }else{
                    holder.nameView.setText(item.type);
                }
                holder.statusView.setText(item.status);
                holder.statusView.setVisibility(View.VISIBLE);
                // Sign decides the colour. A money of "-100.00" is shown as "-100.00元" in green,
                // while "100.00" becomes "+100.00元" in red. An empty money also takes the red
                // branch.
                if (!CommonUtil.isEmpty(item.money) && item.money.startsWith("-")) {
                    holder.moneyView.setText(item.money + "元");
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.primary_txt_green_mid));
                } else {
                    holder.moneyView.setText("+" + item.money + "元");
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.primary_txt_red_mid));
                }
            } else {
                holder.nameView.setText(item.route);
                // Status visibility is set in both branches, so a recycled row shows the status
                // only when bound to a non-"收益" item.
                holder.statusView.setVisibility(View.GONE);
                // Both signs of income use the red text colour; only the "+" prefix differs.
                if (item.income.startsWith("-")) {
                    holder.moneyView.setText(item.income + "元");
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.primary_txt_red_mid));
                } else {
                    holder.moneyView.setText("+" + item.income + "元");
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.primary_txt_red_mid));
                }
            }

            holder.timeView.setText(item.time);

        }

        return view;
    }

    static class TransactionViewHolder {
        TextView nameView;
        TextView moneyView;
        TextView timeView;
        TextView statusView;
    }
}
