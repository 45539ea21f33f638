/*
 * Binds a list of fund beans to list rows, each showing the bean's short description, its
 * seven-day rate cut to two decimals, its mount_million value and its purchase amount. The list
 * passed in is held by reference and read directly by getCount, getItem and getView. setData only
 * swaps that reference, so the caller must ask the list view to redraw after a swap.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornera.jubao.R;
import com.lornera.jubao.domain.FundListParserBean.FundListContentParserBean;

import java.util.List;

public class FundInvestListAdapter extends BaseAdapter {
	private String TAG = FundInvestListAdapter.class.getSimpleName();
	private Context context;
	private List<FundListContentParserBean> list;

	public FundInvestListAdapter(Context context,
			List<FundListContentParserBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the backing list only. No notifyDataSetChanged call is made here, so rows refresh
	 * only once the caller triggers one.
	 */
	public void setData(List<FundListContentParserBean> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FundListContentParserBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no row to recycle, so a new one is inflated. A
		// recycled row is reused as it is, and its text views are looked up again on every call
		// because no holder is kept.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_fund_invest, null);
		}
		TextView titleTV = (TextView) convertView.findViewById(R.id.item_title);
		TextView profitTV = (TextView) convertView
				.findViewById(R.id.item_profit);
		TextView wanTV = (TextView) convertView.findViewById(R.id.wan_profit);
		TextView startTV = (TextView) convertView
				.findViewById(R.id.start_profit);
		FundListContentParserBean itemBean = getItem(position);
		titleTV.setText(itemBean.getShort_description());
		// Keeps two digits after the point, e.g. "3.4567" gives "3.45". Rates with fewer
		// decimals or no point are shown as they are.
		String rate = itemBean.getSeven_day_rate();
		int dot = rate.indexOf(".");
		profitTV.setText(dot < 0 ? rate : rate.substring(0,
				Math.min(dot + 3, rate.length())));
		wanTV.setText(itemBean.getMount_million());
		startTV.setText(itemBean.getPurchase_amount());

		return convertView;
	}

}
