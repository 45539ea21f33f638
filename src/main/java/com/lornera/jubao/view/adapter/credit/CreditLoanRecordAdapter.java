/*
 * Fills list rows with loan records for a FooterAdapter-based list, reusing recycled rows through
 * a holder kept in each view's tag. Each row gets a fixed borrow icon, a status text, the amount,
 * the submit time and a month header. The header appears only when a record's month differs from
 * the previous record's, so records of one month must sit next to each other in the list. Header
 * text is worked out against the device clock at every bind.
 */
package com.lornera.jubao.view.adapter.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.credit.data.CreditLoanRecordRespPojoBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.credit.util.CommonUtils;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.Date;
import java.util.List;

public class CreditLoanRecordAdapter extends
		FooterAdapter<CreditLoanRecordRespPojoBean> {

	private final Context context;
	/**
	 * The same list handed to the superclass, so both see the same entries; getView reads it by
	 * position.
	 */
	private final List<CreditLoanRecordRespPojoBean> records;
	private final int layoutId;

	public CreditLoanRecordAdapter(Context context, int viewId,
			List<CreditLoanRecordRespPojoBean> entities) {
		super(context, viewId, entities);
		this.context = context;
		this.records = entities;
		this.layoutId = viewId;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		CreditLoanRecordViewHolder hoder = null;
		// A null view means nothing can be recycled, so the layout is inflated and the child
		// lookups are cached once; later binds only read the holder back from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(layoutId, null);
			hoder = new CreditLoanRecordViewHolder();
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
			hoder = (CreditLoanRecordViewHolder) view.getTag();
		}
		hoder.icon.setImageResource(R.drawable.credit_trade_record_borrow);
		// Status "17" shows term progress, e.g. currentTerm 3 and termNum 12 give "还款中3/12"; any
		// other status shows the server's statusDesc. status must be non-null because equals is
		// called on it.
		if (records.get(i).status.equals("17")) {
			hoder.status.setText("还款中" + records.get(i).currentTerm + "/"
					+ records.get(i).termNum);
		} else {
			hoder.status.setText(records.get(i).statusDesc);
		}
		hoder.account.setText("¥"
				+ CommonUtil.formatMoney(records.get(i).loanAmount, false));
		hoder.date.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime),
				"yyyy-MM-dd HH:mm"));
		// The current time is read on every bind, so "本月" and the year check follow the clock, not
		// the time the list was loaded.
		Date date = new Date(System.currentTimeMillis());
		// 同月记录只在第一条显示月份标题
		if (i != 0) {

			// Compares "yyyy-MM" of this and the previous record: 2023-05 after 2023-05 hides the
			// header, 2023-04 after 2023-05 shows it. Both branches set visibility because a
			// recycled row keeps the last row's state.
			if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime), "yyyy-MM")
					.equals(CommonUtils.formatTimestamp(String.valueOf(records.get(
							i - 1).submitTime), "yyyy-MM"))) {
				hoder.month.setVisibility(View.GONE);
			} else {
				hoder.month.setVisibility(View.VISIBLE);
				// Same year as now shows "本月" for the current month or "MM月" such as "04月";
				// another year shows the full "yyyy-MM-dd HH:mm" time.
				if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime),
						"yyyy").equals((CommonUtil.formatDate(date, "yyyy")))) {
					String temp = CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime),
							"MM月");
					if (temp.equals(CommonUtil.formatDate(date, "MM月"))) {
						hoder.month.setText("本月");
					} else {
						hoder.month.setText(temp);
					}
				} else {
					hoder.month.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime),
							"yyyy-MM-dd HH:mm"));
				}
			}
		} else {
			// The first row has no predecessor, so its header is always shown.
			hoder.month.setVisibility(View.VISIBLE);
			if (CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime), "yyyy")
					.equals((CommonUtil.formatDate(date, "yyyy")))) {
				String temp = CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime), "MM月");
				if (temp.equals(CommonUtil.formatDate(date, "MM月"))) {
					hoder.month.setText("本月");
				} else {
					hoder.month.setText(temp);
				}
			} else {
				hoder.month.setText(CommonUtils.formatTimestamp(String.valueOf(records.get(i).submitTime),
						"yyyy-MM-dd HH:mm"));
			}
		}

		return view;
	}

	private static class CreditLoanRecordViewHolder {
		ImageView icon;
		TextView account;
		TextView date;
		TextView status;
		TextView month;
		TextView kind;
	}

}
