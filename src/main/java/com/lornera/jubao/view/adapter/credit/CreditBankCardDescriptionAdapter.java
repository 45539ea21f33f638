/*
 * Lists banks with their single-transaction and daily limits for CreditBankCardDecriptionActivity,
 * giving rows alternating white and light-grey backgrounds. Limits arrive as numeric strings, are
 * divided by 1,000,000 and shown with one decimal place and a 万 suffix, with a trailing ".0"
 * dropped.
 */
package com.lornera.jubao.view.adapter.credit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.CreditBankCardDescriptionpojoListBean;
import com.lornera.jubao.view.activity.credit.CreditBankCardDecriptionActivity;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class CreditBankCardDescriptionAdapter extends
		FooterAdapter<CreditBankCardDescriptionpojoListBean> {
	private CreditBankCardDecriptionActivity activity;

	private int layoutId;

	/**
	 * The same list passed to the superclass; getView reads it by position.
	 */
	private List<CreditBankCardDescriptionpojoListBean> items;

	public CreditBankCardDescriptionAdapter(
			CreditBankCardDecriptionActivity activity, int layoutId,
			List<CreditBankCardDescriptionpojoListBean> items) {
		super(activity, layoutId, items);
		this.layoutId = layoutId;
		this.activity = activity;
		this.items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (items != null && items.size() == 0) {

		}
		CreditBankCardDescriptionpojoListBean bean = items.get(position);
		ViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
			holder = new ViewHolder();

			holder.backgroundLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_bg);
			holder.bankNameText = (TextView) convertView
					.findViewById(R.id.tv_bank_name);
			holder.limitText = (TextView) convertView
					.findViewById(R.id.tv_limitAmount);
			holder.dailyLimitText = (TextView) convertView
					.findViewById(R.id.tv_dailyLimitAmount);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();

		// Even positions are white and odd ones light grey; the colour is set on every bind
		// because recycled rows move between positions.
		if (position % 2 == 0) {
			holder.backgroundLayout.setBackgroundColor(Color
					.parseColor("#FFFFFF"));
		} else {

			holder.backgroundLayout.setBackgroundColor(Color
					.parseColor("#F0F0F0"));
		}

		if (bean.bankName != null) {
			holder.bankNameText.setText(bean.bankName);
		}
		// The limit string must parse as a double, otherwise parseDouble throws
		// NumberFormatException.
		if (bean.limitAmount != null) {
			String limitAmount = new DecimalFormat("0.0")
					.format((Double.parseDouble(bean.limitAmount) / 1000000));

			// A trailing ".0" is removed: "2000000" gives 2.0 and shows "2万", while "1500000"
			// gives 1.5 and shows "1.5万".
			if (limitAmount.endsWith("0")) {
				holder.limitText.setText(limitAmount.replace(".0", "") + "万");
			} else {
				holder.limitText.setText(limitAmount + "万");
			}
		}
		// Same conversion as the single limit, e.g. "500000" gives 0.5, which does not end in 0,
		// so it shows "0.5万".
		if (bean.dailyLimitAmount != null) {
			String dailyLimitAmount = new DecimalFormat("0.0")
					.format((Double.parseDouble(bean.dailyLimitAmount) / 1000000));
			if (dailyLimitAmount.endsWith("0")) {
				holder.dailyLimitText.setText(dailyLimitAmount.replace(".0", "")
						+ "万");
			} else {
				holder.dailyLimitText.setText(dailyLimitAmount + "万");
			}
		}
		return convertView;
	}

	private static class ViewHolder {

		TextView bankNameText;
		TextView limitText;// 单笔限额
		TextView dailyLimitText;// 单日限额
		LinearLayout backgroundLayout;

	}
}
