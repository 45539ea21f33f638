/*
 * Adapter for a popup list of filter labels that marks the label equal to the current choice as
 * selected.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;

import java.util.List;

/**
 * Filter rows of RewardSettlementActivity's popup; the row equal to the current choice is shown
 * selected. Written from its caller.
 */
public class RewardSettlementFilterAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private String selected;

	public RewardSettlementFilterAdapter(Context context, List<String> list, String selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		// The list must not be null; unlike FinanceAdapter there is no empty fallback.
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.reward_settlement_filter_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.reward_settlement_filter_item_tv);
		tv.setText(getItem(position));
		// Selection is set on every call, true or false, so a recycled row never keeps an earlier
		// selected state; a null selected matches no row.
		tv.setSelected(getItem(position).equals(selected));
		return convertView;
	}
}
