/*
 * Lists bill-to-points exchange options given as strings such as "10元", one row each, with a
 * single row marked selected. Each row shows the string and a points cost of one hundred times the
 * number in it.
 */
package com.lornera.jubao.control.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornera.jubao.R;

import java.util.List;

public class BillExchangeAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	private int currPosition=0;

	public BillExchangeAdapter(Context context, List<String> list) {
		super();
		this.context = context;
		this.list = list;
	}
	/**
	 * Rows are not refreshed here; notifyDataSetChanged must be called afterwards for the
	 * highlight to move.
	 */
	public void setCurrPosition(int currPosition) {
		this.currPosition = currPosition;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (converView == null) {
			viewHolder = new ViewHolder();
			converView = View.inflate(context, R.layout.item_bill_exchange_rule, null);
			viewHolder.billTv = (TextView)converView.findViewById(R.id.item_bill_exchange_tv_bill);
			viewHolder.integerTv = (TextView)converView.findViewById(R.id.item_bill_exchange_tv_integer);
			viewHolder.rootLayout = (LinearLayout)converView.findViewById(R.id.item_bill_exchange_root);
			converView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converView.getTag();
		}
		String str = getItem(position).toString();
		// The last character is dropped and the rest is parsed, so "10元" gives 10 and the row
		// reads "1000积分兑换". An entry that is not a whole number followed by one trailing character
		// throws, and nothing here catches it.
		int money = Integer.valueOf(str.substring(0, str.length() - 1).trim());
		viewHolder.billTv.setText(str.trim());
		viewHolder.integerTv.setText(money*100 + "积分兑换");
		// Both branches are needed because a recycled row keeps its previous selected state.
		if (currPosition == position) {
			viewHolder.rootLayout.setSelected(true);
		} else {
			viewHolder.rootLayout.setSelected(false);
		}
		return converView;
	}
	
	public class ViewHolder {
		TextView billTv;
		TextView integerTv;
		LinearLayout rootLayout;
	}
}
