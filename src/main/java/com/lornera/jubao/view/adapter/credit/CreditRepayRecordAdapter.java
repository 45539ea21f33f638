/*
 * Fills list rows with repayment records, reusing recycled rows through a holder kept in each
 * view's tag. Each row shows a fixed repay icon, the amount, the trade time, the repayment kind, a
 * status text and a month header. The header appears only when a record's month differs from the
 * previous record's, so records of one month must be adjacent. Header text is compared against the
 * device clock at every bind. onBindRow runs as the final step of getView.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.data.CreditRepayRecordListBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.Date;
import java.util.List;

public class CreditRepayRecordAdapter extends
		FooterAdapter<CreditRepayRecordListBean> {

	private final Context context;
	private final List<CreditRepayRecordListBean> records;
	private final int layoutId;

	public CreditRepayRecordAdapter(Context context, int viewId,
			List<CreditRepayRecordListBean> entities) {
		super(context, viewId, entities);
		this.context = context;
		this.records = entities;
		this.layoutId = viewId;
	}

	/**
	 * Called with the row position after every field of that row has been set.
	 */
	private void onBindRow(int position) {
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		CreditRepayRecordViewHolder hoder = null;
		// Inflates and caches child lookups only when there is no view to recycle; otherwise the
		// holder comes back from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, null);
			hoder = new CreditRepayRecordViewHolder();
			hoder.icon = (ImageView) view.findViewById(R.id.iv_traderecord);
			hoder.account = (TextView) view.findViewById(R.id.tv_account);
			hoder.kind = (TextView) view.findViewById(R.id.tv_repayKindCn);
			hoder.date = (TextView) view
					.findViewById(R.id.tv_traderecord_date);
			hoder.month = (TextView) view
					.findViewById(R.id.tv_credit_trade_mounth);
			hoder.status = (TextView) view
					.findViewById(R.id.tv_traderecord_status);
			view.setTag(hoder);
		} else {
			hoder = (CreditRepayRecordViewHolder) view.getTag();
		}
		hoder.icon.setImageResource(R.drawable.credit_trade_record_repay);
		hoder.account.setText("¥"
				+ CommonUtil.formatMoney(records.get(i).repayAmount, false));
		hoder.date.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime),
				"yyyy-MM-dd HH:mm"));
		hoder.kind.setText(records.get(i).repayKindCn);

		// Maps repayStatus "0", "1", "2" to failed, paid off and in progress; other codes set no
		// status text. repayStatus must be non-null since equals is called on it.
		if (records.get(i).repayStatus.equals("0")) {
			hoder.status.setText("还款失败");
		} else if (records.get(i).repayStatus.equals("1")) {
			hoder.status.setText("已还清");
		} else if (records.get(i).repayStatus.equals("2")) {
			hoder.status.setText("还款中");
		}
		// Read per bind, so the "本月" label tracks the current clock.
		Date date = new Date(System.currentTimeMillis());
		// 同月记录只在第一条显示月份标题
		if (i != 0) {

			// Matching "yyyy-MM" with the previous record hides the header, e.g. 2023-05 after
			// 2023-05. Visibility is set in both branches because a recycled row keeps its last
			// state.
			if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime), "yyyy-MM")
					.equals(CommonUtils.formatTimestamp(String.valueOf(records.get(
							i - 1).tradTime), "yyyy-MM"))) {
				hoder.month.setVisibility(View.GONE);
			} else {
				hoder.month.setVisibility(View.VISIBLE);
				// In the current year the header is "本月" for this month or "MM月" such as "03月";
				// older years show the full "yyyy-MM-dd HH:mm" time.
				if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime),
						"yyyy").equals((CommonUtil.formatDate(date, "yyyy")))) {
					String temp = CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime),
							"MM月");
					if (temp.equals(CommonUtil.formatDate(date, "MM月"))) {
						hoder.month.setText("本月");
					} else {
						hoder.month.setText(temp);
					}
				} else {
					hoder.month.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime),
							"yyyy-MM-dd HH:mm"));
				}
			}
		} else {
			// The first row has no earlier record to compare with, so its header is always shown.
			hoder.month.setVisibility(View.VISIBLE);
			if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime), "yyyy")
					.equals((CommonUtil.formatDate(date, "yyyy")))) {
				String temp = CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime), "MM月");
				if (temp.equals(CommonUtil.formatDate(date, "MM月"))) {
					hoder.month.setText("本月");
				} else {
					hoder.month.setText(temp);
				}
			} else {
				hoder.month.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).tradTime),
						"yyyy-MM-dd HH:mm"));
			}
		}
		// Runs after the row is fully populated and before the view is returned.
		onBindRow(i);
		return view;
	}

	private static class CreditRepayRecordViewHolder {
		ImageView icon;
		TextView account;
		TextView date;
		TextView status;
		TextView month;
		TextView kind;
	}

}
