/*
 * Shows bank cards in the same row layout and view ids as LoanRepayCardAdapter, but in a reduced
 * form. Each row shows only the bank name in larger text, with the logo and a check mark for the
 * selected card, and the limits line is hidden. Selection comes from each card's isSelected flag.
 * Row views are reused through a holder stored in the view's tag.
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
import com.lornera.jubao.model.bean.BankCard;

import java.util.List;

/**
 * Class: LoanRepayCardSimpleAdapter
 */
public class LoanRepayCardSimpleAdapter extends FooterAdapter<BankCard> {
    private int layoutResId;
    private List<BankCard> items;
    private Context context;

    public LoanRepayCardSimpleAdapter(Context context, int layoutResId, List<BankCard> items) {
        super(context, layoutResId, items);
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    private static class LoanRepayCardSimpleHolder {
        TextView name;
        TextView remark;
        ImageView icon;
        ImageView check;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LoanRepayCardSimpleHolder holder;
        // Reads the card before inflating, so the position must be within the list.
        BankCard card = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResId, null);
            holder = new LoanRepayCardSimpleHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_loan_repay_cardlist_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_loan_repay_cardlist_name);
            holder.remark = (TextView) convertView.findViewById(R.id.tv_loan_repay_cardlist_remark);
            holder.check = (ImageView) convertView.findViewById(R.id.iv_loan_repay_cardlist_check);
            convertView.setTag(holder);
        } else {
            holder = (LoanRepayCardSimpleHolder) convertView.getTag();
        }
        holder.name.setText(card.bankName);
        // The one-argument setTextSize uses scaled pixels (sp). It and the next line run on every
        // bind, even though each bind sets the same values.
        holder.name.setTextSize(20);
        // Hides the limits line, which LoanRepayCardAdapter fills from the same layout.
        holder.remark.setVisibility(View.GONE);
        if (card.bankLogo != null && !card.bankLogo.isEmpty()) {
            Picasso.with(context).load(card.bankLogo).into(holder.icon);
        }
        // Setting both states keeps a recycled row from showing a stale check mark.
        if (card.isSelected) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }
        return convertView;
    }
}
