/*
 * Shows name/value option pairs as rows with configurable text styles and row background. The
 * three-argument constructor keeps default resources, the five-argument one replaces both
 * background resources, and setTextStyles changes the styles used for rows inflated afterwards.
 */
package com.lornera.jubao.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.request.OptionItem;

import java.util.List;

public class KeyValueAdapter extends FooterAdapter<OptionItem> {
	private Context context;
	private int layoutRes;
	private List<OptionItem> items;
	private int midBgRes = R.color.primary_bg_gray_mid;
	private int lightBgRes = R.color.primary_bg_gray_light;
	private int nameStyleRes = R.style.primaryTextViewStyle;
	private int valueStyleRes = R.style.primaryTextViewStyle;

	private class KeyValueViewHolder {
		 TextView nameView;
		 TextView valueView;
	}

	public KeyValueAdapter(Context context, int layoutRes, List<OptionItem> items) {
		super(context, layoutRes, items);
		this.context = context;
		this.layoutRes = layoutRes;
		this.items = items;
	}

	public KeyValueAdapter(Context context, int layoutRes, List<OptionItem> items, int midBgRes, int lightBgRes) {
		this(context, layoutRes, items);
		this.midBgRes = midBgRes;
		this.lightBgRes = lightBgRes;
	}

	/**
	 * Existing rows are recycled without restyling, so call this before rows are created for the
	 * new styles to show everywhere.
	 */
	public void setTextStyles(int nameStyleRes, int valueStyleRes) {
		this.nameStyleRes = nameStyleRes;
		this.valueStyleRes = valueStyleRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionItem item = this.items.get(position);
		KeyValueViewHolder viewHolder=null;
		// Styles and background are set only here, on first inflation. The texts are bound on
		// every call, new or recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layoutRes, null);
			viewHolder = new KeyValueViewHolder();
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_app_list_name);
			viewHolder.valueView = (TextView) convertView.findViewById(R.id.tv_app_list_value);
			viewHolder.nameView.setTextAppearance(context, nameStyleRes);
			viewHolder.valueView.setTextAppearance(context, valueStyleRes);
			// Every row gets lightBgRes as its background.
			convertView.setBackgroundResource(lightBgRes);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (KeyValueViewHolder) convertView.getTag();
		}
		// A null name or value shows an empty string instead of leaving a recycled row's old text.
		viewHolder.nameView.setText(item.name==null?"":item.name);
		viewHolder.valueView.setText(item.value==null?"":item.value);
		return convertView;
	}
}
