/*
 * Renders one repayment-plan installment per row: a status icon chosen by the plan's status code,
 * the remaining amount in yuan, and the repayment day as a year-month-day date. The adapter passes
 * the list to FooterAdapter and also keeps its own reference, reading rows by position from it.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.data.CreditBorrowRepayPlanListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class BorrowRepayPlanAdapter extends
		FooterAdapter<CreditBorrowRepayPlanListBean> {
	private final Context context;
	private final List<CreditBorrowRepayPlanListBean> items;
	private final int layoutId;

	public BorrowRepayPlanAdapter(Context context, int layoutId,
			List<CreditBorrowRepayPlanListBean> objects) {
		super(context, layoutId, objects);
		this.context = context;
		this.items = objects;
		this.layoutId = layoutId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		CreditBorrowRepayPlanListBean item = items.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.img_credit_repay_bill_img);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.img_credit_repay_bill_status);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_credit_repay_bill_date);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.tv_credit_repay_bill_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// repayPlanStatus picks the badge: "1" shows the wait icon, "3" the repaid icon and "4"
		// the overdue icon. Any other code clears the image, so a recycled row carries no stale
		// badge. As with any switch on a String, a null status throws here.
		switch (item.repayPlanStatus) {
		case "1":
			holder.statusIcon
					.setImageResource(R.drawable.credit_trade_repayplan_wait);
			break;
		case "3":
			holder.statusIcon
					.setImageResource(R.drawable.credit_trade_repayplan_repayed);
			break;
		case "4":
			holder.statusIcon
					.setImageResource(R.drawable.credit_trade_repayplan_overdue);
			break;
		default:
			holder.statusIcon.setImageDrawable(null);
			break;
		}
		// leftSumAmount is rounded down by formatDecimalFloor before the yuan suffix is added.
		holder.amountText.setText(CommonUtil.formatDecimalFloor(item.leftSumAmount)+"元");
		// repayDay is turned into a string with String.valueOf before formatTimestamp applies the
		// dash-separated year-month-day pattern.
		holder.dateText.setText(CommonUtils.formatTimestamp(
				String.valueOf(item.repayDay), "yyyy-MM-dd"));

		return convertView;
	}

	private static class ViewHolder {
		ImageView icon, statusIcon;
		TextView dateText, amountText;
	}

}
