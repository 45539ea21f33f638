/*
 * Renders the user's fund holdings in a footer-capable list. getView takes the
 * InvFundProfile.Content at the position from the constructor's list, then reuses or inflates a
 * LinearLayout row. bindItem looks up five TextViews and fills them. Principal, yesterday's income
 * and total income arrive as strings and are parsed with Double.valueOf before formatting.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvFundProfile;
import com.lornera.jubao.util.CommonUtil;

import java.util.List;

public class MyFundListAdapter extends FooterAdapter<InvFundProfile.Content> {

    private Context context;
    private int layoutResId;
    private List<InvFundProfile.Content> beans;

    public MyFundListAdapter(Context context, int layoutResId, List<InvFundProfile.Content> beans) {
        super(context, layoutResId, beans);
        this.context = context;
        this.beans = beans;
        this.layoutResId = layoutResId;
    }

    /**
     * Looks up views by id on every call rather than caching them, so viewGroup must contain all
     * five ids.
     */
    private void bindItem(ViewGroup viewGroup, InvFundProfile.Content content) {
        TextView titleView = (TextView) viewGroup.findViewById(R.id.tv_invest_myfund_list_title);
        TextView principalValueView = (TextView) viewGroup.findViewById(R.id.tv_invest_myfund_list_principal_value);
        TextView InterestValueView = (TextView) viewGroup.findViewById(R.id.tv_invest_myfund_list_interest_value);
        TextView rateView = (TextView) viewGroup.findViewById(R.id.tv_invest_myfund_list_rate);
        TextView amtInterestView = (TextView) viewGroup.findViewById(R.id.tv_invest_myfund_list_amtInterest);

        titleView.setText(content.name);
        // A sum that is not numeric text makes Double.valueOf throw NumberFormatException, which
        // propagates out of getView. The same holds for yestoday_income and all_income.
        principalValueView.setText(CommonUtil.formatAmount(Double.valueOf(content.sum)));
        InterestValueView.setText(CommonUtil.formatAmount(Double.valueOf(content.yestoday_income)));
        // The rate is shown as received, with no "%" suffix appended.
        rateView.setText(content.seven_day_rate);
        amtInterestView.setText(CommonUtil.formatAmount(Double.valueOf(content.all_income)));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvFundProfile.Content data = beans.get(position);
        // Casting happens before the null check; casting null yields null, and the inflate branch
        // then replaces it. The row layout's root must be a LinearLayout.
        LinearLayout rootView = (LinearLayout) convertView;
        if (convertView == null) {
            rootView = (LinearLayout) LayoutInflater.from(context).inflate(layoutResId, null);
        }
        bindItem(rootView, data);

        return rootView;
    }
}
