/*
 * Lists scheduled bills for the choose-current-repayment screen and lets only the bill flagged as
 * current open the repayment page. Each row shows the loan start date in Chinese year-month-day
 * form, the repay amount, and a marker visible only on the current bill. A tap on the row
 * container either starts CreditCurrentRepayActivity with flag "2" and the bill attached, or shows
 * a toast asking the user to choose the current bill. The adapter extends BaseAdapter directly and
 * reads rows straight from the list it was given.
 */
package com.lornera.jubao.view.adapter.credit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornera.jubao.R;
import com.lornera.jubao.appbase.EkIntent;
import com.lornera.jubao.beans.credit.data.CreditScheduleBillBean;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.activity.credit.CreditChooseCurrentRepayActivity;
import com.lornera.jubao.view.activity.credit.CreditCurrentRepayActivity;

import java.util.List;

public class CreditChooseCurrentRepayAdapter extends BaseAdapter {
	private final CreditChooseCurrentRepayActivity activity;
	private final List<CreditScheduleBillBean> items;
	private final int layoutId;

	public CreditChooseCurrentRepayAdapter(
			CreditChooseCurrentRepayActivity activity, int layoutId,
			List<CreditScheduleBillBean> items) {
		this.activity = activity;
		this.items = items;
		this.layoutId = layoutId;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView never asks for a view.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This is final so the click listener below can capture the bill for this position.
		final CreditScheduleBillBean item = items.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);

			holder = new ViewHolder();
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_credit_choose_current_repay);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.credit_choose_current_repay_data);
			holder.amountText = (TextView) convertView
					.findViewById(R.id.credit_choose_current_repay_amount);
			holder.numText = (TextView) convertView
					.findViewById(R.id.credit_choose_current_repay_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.dateText.setText(CommonUtils.formatTimestamp(
				String.valueOf(item.loanStartTime), "yyyy年MM月dd日"));
		holder.amountText.setText(item.repayAmount);
		// currentFlag "1" marks the current bill. The equals call needs currentFlag to be
		// non-null.
		if (item.currentFlag.equals("1")) {
			holder.numText.setVisibility(View.VISIBLE);
		} else {
			holder.numText.setVisibility(View.GONE);
		}
		// A new listener is set on every bind and replaces the one from the row's previous item.
		// This way a recycled container always acts on the bill it now shows.
		holder.container.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (item.currentFlag.equals("1")) {
					EkIntent i = new EkIntent(activity,
							CreditCurrentRepayActivity.class);
					// Passes flag "2" as an extra and the whole bill through EkIntent.putParam to
					// the repayment screen.
					i.putExtra("flag", "2");
					i.putParam(item);
					activity.startActivity(i);
				} else {
					Toast.makeText(activity, "请选择当期账单进行还款！",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		return convertView;
	}

	private static class ViewHolder {
		RelativeLayout container;
		TextView dateText, amountText, numText;
	}

}
