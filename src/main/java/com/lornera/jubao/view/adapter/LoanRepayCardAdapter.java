/*
 * Shows bank cards as selectable rows. Each row shows the bank name with the card number passed
 * through CommonUtil.maskRepeated, the per-transaction and daily limits, the logo and a check
 * mark. The check mark depends only on each card's isSelected flag, so the caller changes those
 * flags and then refreshes the list to move the selection. Row views are cached in a
 * LoanRepayCardHolder stored in the view's tag.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.model.bean.BankCard;

import java.util.List;

/**
 * Class: LoanRepayCardAdapter
 */
public class LoanRepayCardAdapter extends FooterAdapter<BankCard> {
    private int layoutResId;
    private List<BankCard> items;
    private Context context;

    /**
     * Passes the layout id and list on to FooterAdapter and keeps its own copies for getView.
     */
    public LoanRepayCardAdapter(Context context, int layoutResId, List<BankCard> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    private static class LoanRepayCardHolder {
        TextView name;
        TextView remark;
        ImageView icon;
        ImageView check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanRepayCardHolder holder;
        BankCard card = items.get(position);
        // Inflates the layout and caches its views only for new rows. Recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new LoanRepayCardHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_loan_repay_cardlist_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_loan_repay_cardlist_name);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_loan_repay_cardlist_remark);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_loan_repay_cardlist_check);
            convertView.setTag(holder);
        } else {
            holder = (LoanRepayCardHolder) convertView.getTag();
        }
        // Appends the output of maskRepeated, called with "*", 0 and 4, directly after the bank
        // name with no separator.
        holder.name.setText(card.bankName + CommonUtil.maskRepeated(card.cardNo, "*", 0, 4));
        // Joins two amounts formatted by CommonUtil.formatAmount into one line: the
        // single-transaction limit and the single-day limit, each in yuan.
        holder.remark.setText("单笔限额" + CommonUtil.formatAmount(card.onceLimit) + "元    单日限额" + CommonUtil.formatAmount(card.dayLimit) + "元");
        if (card.bankLogo != null && !card.bankLogo.isEmpty()) {
            Picasso.with(context).load(card.bankLogo).into(holder.icon);
        }
        // Both branches set the visibility, so a recycled row never keeps the previous card's
        // check mark.
        if (card.isSelected) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }
}
