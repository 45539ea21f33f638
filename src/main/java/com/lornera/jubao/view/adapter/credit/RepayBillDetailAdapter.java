/*
 * Lists the bills on a repayment bill detail screen, one per row, with a status icon, the repay
 * amount in yuan, and the month and day of the loan start time. Row binding uses the same child
 * view IDs as the borrow repayment plan rows and recycles views through a ViewHolder stored as the
 * view's tag. The activity given to the constructor serves as the Context for both the base
 * adapter and inflation.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.data.CreditRepayBillDetailDataListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.activity.credit.CreditBillDetailActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class RepayBillDetailAdapter extends
		FooterAdapter<CreditRepayBillDetailDataListBean> {
	private final CreditBillDetailActivity activity;
	private final List<CreditRepayBillDetailDataListBean> items;
	private final int layoutId;

	public RepayBillDetailAdapter(CreditBillDetailActivity activity,
			int layoutId, List<CreditRepayBillDetailDataListBean> objects) {
		super(activity, layoutId, objects);
		this.activity = activity;
		this.items = objects;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CreditRepayBillDetailDataListBean item = items.get(position);

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();
			// icon is cached with the other views, but binding writes only statusIcon, dateText
			// and amountText.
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

		// Status codes: "1" shows the wait icon, "3" and "6" both show the repaid icon, and "4"
		// shows the overdue icon. Anything else clears the icon, so a recycled row shows none. A
		// null status throws, as with any switch on a String.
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
		case "6":
			holder.statusIcon
					.setImageResource(R.drawable.credit_trade_repayplan_repayed);
			break;
		default:
			holder.statusIcon.setImageDrawable(null);
			break;
		}

		// repayAmt is rounded down by formatDecimalFloor before the yuan suffix is added.
		holder.amountText.setText(CommonUtil.formatDecimalFloor(item.repayAmt) + "元");
		// loanStartTime becomes a string and is formatted as month 月 day 日; the year is not shown.
		holder.dateText.setText(CommonUtils.formatTimestamp(String.valueOf(item.loanStartTime),
				"MM月dd日"));

		return convertView;
	}

	private static class ViewHolder {
		ImageView icon, statusIcon;
		TextView dateText, amountText;
	}

}
