/*
 * Shows a repayment plan as expandable rows. Each row gives the repayment day and the total still
 * due, and tapping a row toggles a detail line that splits the total into principal and interest.
 * At most one row is expanded: selectedPosition holds its index or -1, and both getView and the
 * click listeners it installs share it. Each tap updates selectedPosition and calls
 * notifyDataSetChanged so every visible row rebinds, which collapses the old row and expands the
 * new one.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.CreditRepayPlanListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class RepayPlanAdapter extends FooterAdapter<CreditRepayPlanListBean> {
	private int layoutId;
	private Context context;
	private List<CreditRepayPlanListBean> items;
	/**
	 * -1 means no row is expanded; otherwise this is the adapter position of the expanded row.
	 */
	private int selectedPosition = -1;

	public RepayPlanAdapter(Context context, int layoutId,
			List<CreditRepayPlanListBean> objects) {
		super(context, layoutId, objects);
		this.layoutId = layoutId;
		this.context = context;
		this.items = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (items != null && items.size() == 0) {

		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
			holder.totalText = (TextView) convertView
					.findViewById(R.id.tv_current_all);
			holder.interestText = (TextView) convertView
					.findViewById(R.id.tv_interest);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_display);
			holder.interestLayout = (RelativeLayout) convertView.findViewById(R.id.rl_interest);
			holder.divider = (View)convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The last row hides its divider. Both branches set the visibility because a recycled row
		// may arrive in either state.
		if(position == items.size()-1){
			 holder.divider.setVisibility(View.GONE);
		}else{
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.dateText.setText(CommonUtils.formatTimestamp(
				String.valueOf(items.get(position).repayDay), ""));
		
		// Missing or unparsable amounts count as 0.0 through parseDoubleOrDefault, so the row
		// still shows a total. For example, principal "1000" and interest "12.5" give a total
		// formatted from 1012.5.
		double principal = CommonUtil.parseDoubleOrDefault(items.get(position).leftRepayPrincipal, 0.0);
		double interest= CommonUtil.parseDoubleOrDefault(items.get(position).leftRepayInterest, 0.0);

		holder.totalText.setText(""+CommonUtil.formatAmount(principal+interest));
		
		// An expanded row reads as "containing principal X, interest Y", using the same parsed
		// values as the total.
		if (selectedPosition == position) {
			holder.interestLayout.setVisibility(View.VISIBLE);
			holder.interestText.setText("含本金"+CommonUtil.formatAmount(principal)+"，利息"+CommonUtil.formatAmount(interest));
		} else {
			holder.interestLayout.setVisibility(View.GONE);
		}

		holder.detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tapping the expanded row collapses it back to -1, and tapping any other row
				// moves the expansion there. The listener is replaced on every bind, so the
				// captured position always matches the item shown.
				if (selectedPosition == position) {
					selectedPosition = -1;
				} else {
					selectedPosition = position;
				}

				// ！！ 需要notifyDataSetChanged
				RepayPlanAdapter.this.notifyDataSetChanged();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		TextView dateText, totalText, interestText;
		LinearLayout detailLayout;
		RelativeLayout interestLayout;
		View divider;
	}

}
