/*
 * RecyclerView holder that looks up an insurance product row's views once in the constructor and
 * fills them from an InvInsureProfileBean in bind. The logo is loaded with Picasso, and the term
 * and start-amount texts get a gray label prefix built by buildSpannable.
 */
package com.lornera.jubao.ui.investment.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvInsureProfileBean;
import com.lornera.jubao.util.CommonUtil;

/**
 * @brief 投资-保险理财View封装
 */
public class InvestInsureViewHolder extends RecyclerView.ViewHolder {

    /**
     * 对应的View
     */
    public View rootView;
    /**
     * Used both for Picasso requests and for resolving the label color.
     */
    private Context context;

    private TextView nameView;
    private ImageView logoView;
    private TextView rateView;
    private TextView termView;
    private TextView amountView;

    public InvestInsureViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;

        nameView = itemView.findViewById(R.id.tv_invest_insure_list_name);
        logoView = itemView.findViewById(R.id.img_invest_insure_list_logo);
        rateView = itemView.findViewById(R.id.tv_invest_insure_list_rate);
        termView = itemView.findViewById(R.id.tv_invest_insure_list_term);
        amountView = itemView.findViewById(R.id.tv_invest_insure_list_amt);
    }

    /**
     * Colors only the prefix: for "期限/锁定期  " (8 characters) the span covers 0 to 8 and the value
     * after it keeps the TextView's own color; INCLUSIVE_EXCLUSIVE means text later inserted at
     * the start takes the color, text at the end does not.
     */
    private Spannable buildSpannable(String prefix, String text) {
        SpannableString spanText = new SpannableString(prefix + text);

        int textColor = ContextCompat.getColor(context, R.color.primary_txt_gray_mid);
        spanText.setSpan(new ForegroundColorSpan(textColor), 0, prefix.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanText;
    }

    /**
     * 装载数据
     */
    public void bind(InvInsureProfileBean originData) {
        nameView.setText(originData.productName);
        // 加载logo
        if (!CommonUtil.isEmpty(originData.logo))
            Picasso.with(context).load(originData.logo).into(logoView);
        else {
            // Holders are reused, so a pending load from the row bound before is cancelled and its
            // image cleared; otherwise a late image could land on a row without a logo.
            Picasso.with(context).cancelRequest(logoView);
            logoView.setImageDrawable(null);
        }

        // The rate string is shown exactly as given, with no formatting.
        rateView.setText(originData.interestRate);

        termView.setText(buildSpannable("期限/锁定期  ",originData.term));
        // The start amount passes through CommonUtil.formatCompactAmount with the flag true before
        // the label is added.
        amountView.setText(buildSpannable("起购金额  ", CommonUtil.formatCompactAmount(originData.startAmt, true) ));
    }
}
