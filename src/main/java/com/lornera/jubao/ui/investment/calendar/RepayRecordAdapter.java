/*
 * Renders repayment records as list rows. getView inflates a row once and keeps its four text
 * views in a RecordViewHolder stored as the view's tag. bindViewHolder then fills in the amount,
 * the project name, a due-in or received badge chosen by type, and an optional group date.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvRepayCalendarRecordBean;
import com.lornera.jubao.util.CommonUtil;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.Date;
import java.util.List;

public class RepayRecordAdapter extends FooterAdapter<InvRepayCalendarRecordBean> {

	private Context context;
	private int layoutResId;
	private List<InvRepayCalendarRecordBean> records;

	public RepayRecordAdapter(Context context, int layoutResId, List<InvRepayCalendarRecordBean> records) {
		super(context, layoutResId, records);
		this.context = context;
		this.layoutResId = layoutResId;
		this.records = records;
	}

	private class RecordViewHolder {
		private TextView cashText;
		private TextView projectText;
		private TextView typeText;
		private TextView dateText;
	}

	/**
	 * 绑定表单视图
	 * @param viewHolder
	 * @param record
	 */
	public void bindViewHolder(RecordViewHolder viewHolder, InvRepayCalendarRecordBean record) {
		// The amount is rounded down by formatDecimalFloor before the yuan suffix is appended.
		viewHolder.cashText.setText(CommonUtil.formatDecimalFloor(record.cash) + "元");

		viewHolder.projectText.setText(record.projectName);

		// Type 0 gets the due-in label with red styling and type 1 the received label with grey
		// styling. Any other value changes neither the badge nor the colour.
		if(record.type == 0) {
			viewHolder.typeText.setText("待收");
			viewHolder.typeText.setBackgroundResource(R.drawable.shape_btn_solid_roundrect_red);
			viewHolder.cashText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_red_thick));
		} else if(record.type == 1) {
			viewHolder.typeText.setText("已收");
			viewHolder.typeText.setBackgroundResource(R.drawable.shape_btn_solid_roundrectsmall_gray);
			viewHolder.cashText.setTextColor(ContextCompat.getColor(context, R.color.primary_txt_gray_thick));
		}

		// The date is hidden first so a reused row does not keep an earlier record's date. It is
		// shown again only when createdAtGroup is non-empty.
		viewHolder.dateText.setVisibility(View.GONE);

		if(!TextUtils.isEmpty(record.createdAtGroup)) {
			String date = record.createdAtGroup;
			// createdAtGroup is parsed and formatted again by CommonUtil with the same yyyy-MM-dd
			// pattern before it is displayed.
			Date dateType = CommonUtil.parseDate(date, "yyyy-MM-dd");
			viewHolder.dateText.setText(CommonUtil.formatDate(dateType, "yyyy-MM-dd"));
			viewHolder.dateText.setVisibility(View.VISIBLE);
		}
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RecordViewHolder viewHolder = null;

		// This reads the list passed to the constructor, so position must index into it.
		InvRepayCalendarRecordBean record = this.records.get(position);

		if(convertView == null) {
			// The row is inflated without a parent. Its child views are found once and cached in
			// the tag so reused rows skip the lookups.
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);

			viewHolder = new RecordViewHolder();

			viewHolder.cashText = (TextView) convertView.findViewById(R.id.tv_invest_repaycalendar_cash);
			viewHolder.projectText = (TextView) convertView.findViewById(R.id.tv_invest_repaycalendar_projectname);
			viewHolder.typeText = (TextView) convertView.findViewById(R.id.tv_invest_repaycalendar_type);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_invest_repaycalendar_currentdate);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();
		}

		bindViewHolder(viewHolder, record);

		return convertView;
	}

}
