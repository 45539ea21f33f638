/*
 * Binds early-repayment bills to list rows for CreditAheadRepayChoiceActivity. Each row shows the
 * repayment amount, the loan start date with the borrowed amount, the remaining number of terms,
 * and a selection image. A detail area in each row opens CreditBillDetailActivity for that bill.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.beans.credit.data.CreditQueryAdvanceBillRespPojo;
import com.lornera.jubao.view.activity.credit.CreditAheadRepayChoiceActivity;
import com.lornera.jubao.view.activity.credit.CreditBillDetailActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class CreditAheadRepayAdapter extends FooterAdapter<CreditQueryAdvanceBillRespPojo> {
	private final CreditAheadRepayChoiceActivity activity;
	private final List<CreditQueryAdvanceBillRespPojo> bills;
	private final int layoutId;

	public CreditAheadRepayAdapter(CreditAheadRepayChoiceActivity activity,
			int layoutId, List<CreditQueryAdvanceBillRespPojo> items) {
		super(activity, layoutId, items);
		this.activity = activity;
		this.bills = items;
		this.layoutId = layoutId;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final CreditQueryAdvanceBillRespPojo bill = bills.get(position);

		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_credit_aheadrepay_img);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.tv_credit_aheadrepay_amount);
			holder.borrowText = (TextView) convertView
					.findViewById(R.id.tv_credit_aheadrepay_borrow);
			holder.timeAmountText = (TextView) convertView
					.findViewById(R.id.tv_credit_aheadrepay_timeamount);
			holder.surplusText = (TextView) convertView
					.findViewById(R.id.tv_credit_aheadrepay_surplus);
			holder.detailLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_chenck_detail);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		holder.amountText.setText(CommonUtil
				.formatDecimalFloor(bill.repayAmt));
		// Date and loan amount share one line, e.g. a loan of 5000 shows as the formatted date
		// followed by "  借款5000元". The loan amount is appended as it is, while the repayment
		// amount above goes through formatDecimalFloor.
		holder.timeAmountText.setText(CommonUtils.formatTimestamp(
				bill.loanStartTime, "yyyy年MM月dd日")
				+ "  借款" + bill.loanAmount + "元");
		holder.surplusText.setText("剩余" + bill.leftTermNum + "期");

		// Drives the image's selected state from the bean, so a state-dependent drawable can show
		// whether this bill is marked selected.
		holder.imageView.setSelected(bill.isSelected);

		// Set again on every bind so the captured bill matches the row's current position; the
		// "detail" extra set to "no" travels with the bill to the detail screen.
		holder.detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EkIntent intent = new EkIntent(activity,
						CreditBillDetailActivity.class);
				intent.putExtra("detail", "no");
				intent.putParam(bill);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageView;
		TextView amountText;
		TextView borrowText;
		TextView timeAmountText;
		TextView surplusText;
		LinearLayout detailLayout;

	}

}
