/*
 * Lists repayment-plan records, one row per entry, with a date, a marker icon and a sub-list
 * holding a product name and repayment amount. getView inflates or reuses a row with its holder,
 * and bindItem rebuilds the sub-list with freshly created views on every bind.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.beans.InvRepayPlanRecordBean;

import java.util.List;

public class RepayPlanAdapter extends FooterAdapter<InvRepayPlanRecordBean> {

    private Context context;
    private List<InvRepayPlanRecordBean> items;
    private int layoutResId;

    public RepayPlanAdapter(Context context, int resId, List<InvRepayPlanRecordBean> list) {
        super(context, resId, list);
        this.context = context;
        this.items = list;
        this.layoutResId = resId;
    }

    private void bindItem(RepayPlanHolder holder, InvRepayPlanRecordBean info) {
        holder.dateView.setText(info.repayDate);

        // Only the entry whose index is 0 gets the active marker; all others get the other icon.
        if(info.index == 0) {
            holder.labelView.setBackgroundResource(R.drawable.icon_invest_repayplan_active);
        } else {
            holder.labelView.setBackgroundResource(R.drawable.icon_invest_repayplan_nagtive);
        }

        // Clearing first is needed because the wrapper belongs to a reused row; without it each
        // rebind would append another product line.
        holder.subListWrapper.removeAllViews();

        // One horizontal line with 10 px right padding, built with the context from getContext():
        // the product view has width 0 and weight 1, so it takes all space left after the amount
        // view's natural width, pushing the amount to the right edge.
        LinearLayout subItemWrapper = new LinearLayout(getContext());
        subItemWrapper.setOrientation(LinearLayout.HORIZONTAL);
        subItemWrapper.setPadding(0, 0, 10, 0);
        subItemWrapper.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView productView = new TextView(getContext());
        productView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        productView.setText(info.productName);
        
        TextView amountView = new TextView(getContext());
        amountView.setText(CommonUtil.formatAmount(info.repayAmt));

        subItemWrapper.addView(productView);
        subItemWrapper.addView(amountView);

        holder.subListWrapper.addView(subItemWrapper);
    }
	  
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		
		InvRepayPlanRecordBean info = items.get(position);
		
		RepayPlanHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);
			holder = new RepayPlanHolder();
			holder.labelView = (ImageView) convertView.findViewById(R.id.img_invest_repayplan_label);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_invest_repayplan_list_date);
			holder.subListWrapper = (LinearLayout) convertView.findViewById(R.id.llayout_invest_repayplan_sublistWrapper);
			convertView.setTag(holder);
		} else {
			holder = (RepayPlanHolder) convertView.getTag();
		}

        bindItem(holder, info);

		return convertView;
	}

    private class RepayPlanHolder {
        public ImageView labelView;
        public TextView dateView;
        LinearLayout subListWrapper;
    }
}
