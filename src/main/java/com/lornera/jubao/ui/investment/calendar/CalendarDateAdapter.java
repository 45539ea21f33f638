/*
 * Fills calendar grid cells from InvRepayCalendarDateBean items. getView inflates a cell once,
 * caches its child views in a DateViewHolder kept as the view's tag, and on reuse takes the holder
 * back from the tag. bindViewHolder then sets the day text, the dot image and the text colour from
 * the bean's flags.
 */
package com.lornera.jubao.ui.investment.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lornera.jubao.R;
import com.lornera.jubao.beans.InvRepayCalendarDateBean;
import com.lornera.jubao.view.adapter.FooterAdapter;

import java.util.List;

public class CalendarDateAdapter extends FooterAdapter<InvRepayCalendarDateBean> {

	private Context context;
	private int layoutResId;
	private List<InvRepayCalendarDateBean> dates;

	public CalendarDateAdapter(Context context, int layoutResId, List<InvRepayCalendarDateBean> dates) {
		super(context, layoutResId, dates);
		this.context = context;
		this.layoutResId = layoutResId;
		this.dates = dates;
	}

	public class DateViewHolder {
		private TextView dayText;
		private ImageView dotImage;
		private View lineView;
		private LinearLayout container;
	}

	/**
	 * 绑定表单视图
	 * @param viewHolder
	 * @param date
	 */
	private void bindViewHolder(DateViewHolder viewHolder, InvRepayCalendarDateBean date) {
		viewHolder.dayText.setText(date.showData);

		int textColor = Color.BLACK;
		// The drawable is read only for its minimum size, which Picasso uses to resize the same
		// resource into the dot image.
		Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.icon_invest_repaycalendar_point);
		Picasso.with(context).load(R.drawable.icon_invest_repaycalendar_point)
				.resize(drawable.getMinimumWidth(), drawable.getMinimumHeight()).into(viewHolder.dotImage);
		// When a cell has neither the due-in nor the all-data flag, its dot shows only if
		// something was received. Otherwise a title cell gets a heavy grey line, and a plain cell
		// gets light grey text, a transparent background and an invisible dot.
		if(!date.haveDueIn && !date.haveAllData) {
			if(date.haveReceived) {
				viewHolder.dotImage.setVisibility(View.VISIBLE);
			} else {
				if(date.isTitle){
					viewHolder.lineView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary_line_gray_heavy));
				}else{
					textColor = ContextCompat.getColor(getContext(), R.color.primary_txt_gray_light_little);
					viewHolder.dayText.setBackgroundColor(Color.TRANSPARENT);
					viewHolder.dotImage.setVisibility(View.INVISIBLE);
				}
			}
		} else {
			viewHolder.dotImage.setVisibility(View.VISIBLE);
		}

		// Selection is checked last, so it overrides any colour chosen above and a selected cell's
		// text is always red.
		if(date.isSelected) {
			textColor = Color.RED;
		}
		
		viewHolder.dayText.setTextColor(textColor);
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		DateViewHolder viewHolder = null;

		// This reads the list passed to the constructor, so position must index into that list.
		InvRepayCalendarDateBean date = this.dates.get(position);

		// A new cell is inflated without a parent and its child views are looked up once. The
		// holder is stored in the tag so reused cells skip the lookups.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutResId, null);

			viewHolder = new DateViewHolder();

			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_invest_repaycalendar);
			viewHolder.dayText = (TextView) convertView.findViewById(R.id.tv_invest_repaycalendar_gridview);
			viewHolder.dotImage = (ImageView) convertView.findViewById(R.id.iv_invest_repaycalendar_gridview);
			viewHolder.lineView = convertView.findViewById(R.id.tv_invest_repaycalendar_line);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DateViewHolder) convertView.getTag();
		}

		bindViewHolder(viewHolder, date);

		return convertView;
	}

}
